/*
 * Plays one training video from a list, with a pager under the player that holds a detail page and
 * a related-videos page. onCreate runs initViews (which also configures the player and its
 * listener), then setListeners, then initData; initData needs videoBean and videoList already
 * taken from the intent extras and finishes the activity when videoBean is null. Playback prefers
 * a cached file named by the MD5 of the video URL, otherwise streams it, asking first when the
 * phone is on mobile data. The retryPending flag is shared by the start-play click, the
 * load-failure probe, onStartPlay and loadVideo so that only one Content-Type probe runs at a
 * time. loadVideo switches to another video by stopping playback and re-running initData, which
 * reuses the existing fragments.
 */
package com.dortazo.app.module.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.two.bean.VideoBean;
import com.dortazo.app.module.video.fragment.DetailExplanFragment;
import com.dortazo.app.module.video.fragment.RelatedVideoFragment;
import com.dortazo.app.qqapi.QQShareActivity;
import com.dortazo.app.qqapi.QQZoneShareActivity;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.utils.PlayErrorUtils;
import com.dortazo.app.widget.CustomDialog;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.ProgressWheel;
import com.dortazo.app.wxapi.WXEntryActivity;
import com.jungle.mediaplayer.base.ShareType;
import com.jungle.mediaplayer.base.VideoInfo;
import com.jungle.mediaplayer.widgets.ExoMediaPlayer;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;
import com.jungle.mediaplayer.widgets.YbMediaPlayerFrame;
import com.jungle.mediaplayer.widgets.SimplePlayerActions;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rx.functions.Action1;

/**
 * VideoPlayActivity 视频
 */
public class VideoPlayActivity extends BaseActivity {
    /**
     * Wrapper view from the layout; mediaPlayer below is the frame taken from it in
     * initMediaPlayer, and all playback calls go through mediaPlayer.
     */
    private YbMediaPlayerFrame playerFrame;
    private MediaPlayerFrame mediaPlayer;
    /**
     * Taken from the "video_list" extra, handed to RelatedVideoFragment through its arguments, and
     * edited in place by saveWatchTime.
     */
    private List<VideoBean> videoList;
    private RadioButton detailTab, relatedTab, commentTab;
    private RelativeLayout videoContainer;
    private FrameLayout actionContainer, loadingContainer;
    private ViewPager viewPager;
    private VideoPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private DetailExplanFragment detailFragment;
    private RelatedVideoFragment relatedFragment;
    private VideoBean videoBean;
    /**
     * Portrait size of the video container, 16:9 on the shorter screen side; kept so
     * onConfigurationChanged can restore it when the device returns to portrait.
     */
    private int shortSide;
    private int videoHeight;
    private CustomDialog confirmDialog;
    private String subjectKey;
    /**
     * Built from videoList in the same order by updateMediaVideoListData, so currentIndex points
     * at the same video in both lists.
     */
    private List<VideoInfo> playList;
    private Dialog moreDialog;
    /**
     * Set while a Content-Type probe runs or after one found "video/mp4"; cleared by onStartPlay,
     * loadVideo, or a probe that saw another type.
     */
    boolean retryPending = false;
    private int initialPage = 0;
    /**
     * Set to true by loadVideo and never reset here, so every later initData picks initialPage 2.
     */
    private boolean isSwitching = false;
    /**
     * Last state passed to switchVideoContainer, so a repeated orientation event does not resize
     * the player again.
     */
    private boolean isFullscreen = false;
    /**
     * Player frame height in portrait: 9/16 of BaseVariable.WIDTH, e.g. a width of 1080 gives
     * (int) 607.5 = 607.
     */
    private int portraitVideoHeight = 0;
    /**
     * Position of videoBean in videoList and playList; set by updateCurrentPosition and used
     * whenever the player is told which item to show or play.
     */
    private int currentIndex = 0;

    @Override
    protected void setListeners() {
        detailTab.setOnClickListener(this);
        relatedTab.setOnClickListener(this);
        commentTab.setOnClickListener(this);
        actionContainer.setOnClickListener(this);
        findViewById(R.id.iv_start_play).setOnClickListener(this);
        findViewById(R.id.lin_back).setOnClickListener(this);
        // Keeps the radio tabs in step with swipes; the tab clicks in onClick drive the pager the
        // other way.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        detailTab.setChecked(true);
                        break;
                    case 1:
                        relatedTab.setChecked(true);
                        // Moves the related list to the current video each time that page comes
                        // into view.
                        relatedFragment.scrollToSelected();
                        break;
                    case 2:
                        commentTab.setChecked(true);
                        relatedFragment.scrollToSelected();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initViews() {
        // Several views here are only held in local variables; mTitleTv is the title field
        // inherited from the base class.
        viewPager = findViewById(R.id.view_pager);
        detailTab = findViewById(R.id.rb_detail);
        relatedTab = findViewById(R.id.rb_related);
        commentTab = findViewById(R.id.rb_comment);
        videoContainer = findViewById(R.id.video_container);
        loadingContainer = findViewById(R.id.fl_loading);
        ImageView videoThumb = findViewById(R.id.video_thumb_iv);
        ProgressWheel progressBar = findViewById(R.id.progress_wheel);
        actionContainer = findViewById(R.id.fl_action_container);
        ImageView back = findViewById(R.id.iv_back);
        TextView share = findViewById(R.id.tv_share);
        mTitleTv = findViewById(R.id.tv_title);
        RelativeLayout titLayout = findViewById(R.id.rl_title);

        // playerFrame has to be found before initMediaPlayer reads its inner player frame.
        playerFrame = findViewById(R.id.player_frame);
        initMediaPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in effect while the base class runs its
        // own setup.
        isSetCustomDensity = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        setmIsSetStaStatusBar(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets content draw under a transparent status bar; for that reason the player's title
            // bar in portrait is made taller by the status-bar height.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Order matters: initViews creates mediaPlayer and the views that setListeners and
        // initData use.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initBaseData() {
        // When there are no extras, videoBean stays null and initData finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoBean = (VideoBean) getIntent().getSerializableExtra("video_info");
            videoList = (List<VideoBean>) bundle.getSerializable("video_list");
            subjectKey = bundle.getString("SPJPKEY");
            getIntent().getBooleanExtra("isfromscheme", false);
            SubjectType subjectType = SubjectType.TWO;
            if (bundle.containsKey("subject_type_tag")
                    && bundle.getInt("subject_type_tag", SubjectType.TWO.index) != SubjectType.TWO.index) {
                subjectType = SubjectType.THREE;
            }
        }
        // Read again outside the extras check, so subjectKey is always taken from the intent; the
        // value "km3_Sp" selects the subject-three share texts, and anything else the subject-two
        // texts.
        subjectKey = getIntent().getStringExtra("SPJPKEY");
    }

    @Override
    protected void initData() {
        // Without a video there is nothing to show, so the activity closes and nothing else is set
        // up.
        if (videoBean == null) {
            animFinish();
            return;
        }
        playList = new ArrayList<>();
        if (isSwitching) {
            initialPage = 2;
        } else {
            initialPage = 0;
        }
        mTitleTv.setText(videoBean.getTitle());
        loadingContainer.setVisibility(View.GONE);
        //读取已离线缓存的视频地址
        StringUtils.toStr(ExamDao.getInstance().getKvValue("video_downloaded_urls", null));

        // The shorter side is used so the size does not depend on orientation: 1080x2340 gives
        // shortSide 1080 and videoHeight (int) 607.5 = 607.
        if (BaseVariable.WIDTH > BaseVariable.HEIGHT) {
            shortSide = BaseVariable.HEIGHT;
        } else {
            shortSide = BaseVariable.WIDTH;
        }
        videoHeight = (int) (shortSide * 9f / 16f);
        initViewSize(videoContainer, shortSide, videoHeight);
        // In portrait the title bar is 44dp plus the status-bar height, because the layout draws
        // under the status bar; landscape drops the extra height again.
        if (mediaPlayer != null && mediaPlayer.getTitleBar() != null) {
            View titleLayout = mediaPlayer.getTitleBar().findViewById(R.id.title_bar_layout);
            if (titleLayout != null) {
                ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
                params.height = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
                titleLayout.setLayoutParams(params);
            }
        }
        String detailExplan = videoBean.getIntro();
        // Fragments are created only on the first call; later calls from loadVideo just give the
        // existing fragments the new video and rebuild the pages through notifyDataSetChanged.
        if (fragments == null || fragments.size() == 0) {
            fragments = new ArrayList<>();
            detailFragment = new DetailExplanFragment();
            detailFragment.setShareUrl(detailExplan);
            fragments.add(detailFragment);
            relatedFragment = new RelatedVideoFragment();
            Bundle bundle = new Bundle();
            // The list object itself goes into the arguments, so the related page and
            // saveWatchTime work on the same entries.
            bundle.putSerializable("videoList", (Serializable) videoList);
            relatedFragment.setArguments(bundle);
            relatedFragment.setCurrentVideo(videoBean);
            fragments.add(relatedFragment);
            // A limit of 3 keeps both pages alive while the user moves between them.
            viewPager.setOffscreenPageLimit(3);
            pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(initialPage, false);
        } else if (pagerAdapter != null) {
            if (relatedFragment != null) {
                relatedFragment.setCurrentVideo(videoBean);
            }
            if (detailFragment != null) {
                detailFragment.setShareUrl(detailExplan);
            }
            // getItemPosition returns POSITION_NONE, so this call makes the pager recreate the
            // pages with the new data.
            pagerAdapter.notifyDataSetChanged();
        }
        // Bus keys handled: 10014 rebuilds the play list from videoList; 10042 and 10043 turn the
        // player's orientation switching off and on.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) return;
                switch (rxBean.getKey()) {
                    case 10014:
                        updateMediaVideoListData();
                        break;
                    case 10042:
                        if (mediaPlayer != null) {
                            mediaPlayer.setCanChangeOrientation(false);
                        }
                        break;
                    case 10043:
                        if (mediaPlayer != null) {
                            mediaPlayer.setCanChangeOrientation(true);
                        }
                        break;

                }
            }
        });
        mediaPlayer.setTitle(videoBean.getTitle());
        // The play list must be rebuilt before the index is looked up and used to pick the cover
        // from it.
        updateMediaVideoListData();
        updateCurrentPosition();
        // If videoBean's code is not in the list, currentIndex keeps its old value, and this check
        // keeps it inside the play list.
        if (currentIndex < playList.size()) {
            mediaPlayer.setCurrentPosition(currentIndex);
            mediaPlayer.showCover(playList.get(currentIndex).getCover());
        }
    }

    /**
     * 初始化视图尺寸
     *
     * @param view 目标视图
     * @param x    宽度
     * @param y    高度
     */
    public void initViewSize(View view, int x, int y) {
        // These are LinearLayout parameters with zero left and top margins, so they fit a view
        // whose parent is a LinearLayout.
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(x, y);
        videoParams.leftMargin = 0;
        videoParams.topMargin = 0;
        view.setLayoutParams(videoParams);
    }

    /**
     * Fills the map that MoreDialog shows; a null subjectKey falls to the subject-two branch
     * because the literal is the receiver of equals.
     */
    private void setShareInfo(Map<String, String> infoMap) {
        String title = videoBean != null ? videoBean.getTitle() : "";
        if ("km3_Sp".equals(subjectKey)) {
            infoMap.put("share_title", "科三" + title + "高清教学视频");
            infoMap.put("dialog_stitle", "分享给好友");
            infoMap.put("share_text", "驾校指定学车平台，看科三高清教学视频就来示例学车！");
        } else {
            infoMap.put("share_title", "科二" + title + "高清教学视频");
            infoMap.put("dialog_stitle", "分享给好友");
            infoMap.put("share_text", "驾校指定学车平台，看科二高清教学视频就来示例学车！");
        }
        infoMap.put("share_url", "https://share.example/d");
    }


    @Override
    public void onBackPressed() {
        // When mediaPlayer.handleBackPressed() returns true, the press is consumed and the activity stays open.
        if (mediaPlayer.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The start button has three paths: a cached file plays at once, Wi-Fi starts a background
        // Content-Type check, and anything else asks before using mobile data.
        switch (v.getId()) {
            case R.id.iv_start_play: {
                // Cache files are named by the MD5 of the video URL, the same rule
                // playCurrentVideo and updateMediaVideoListData use.
                String md5 = SecretUtils.MD5(videoBean.getUrl());
                if (new File(PathUtils.getVideoCacheDir(mContext), md5).exists()) {
                    playCurrentVideo();
                    break;
                }
                if (AppUtils.isWifiConnected(mContext)) {
                    // While a check runs, and after one found mp4, further taps do nothing until
                    // retryPending is cleared.
                    if (!retryPending) {
                        retryPending = true;
                        // 先检查视频地址返回的 Content-Type，是 mp4 才播放
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    HttpURLConnection connection = (HttpURLConnection) new URL(videoBean.getUrl())
                                            .openConnection();
                                    connection.setConnectTimeout(5000);
                                    connection.setRequestMethod("GET");
                                    connection.setRequestProperty("referer", "http://app.example/");
                                    String contentType = connection.getContentType();
                                    connection.disconnect();
                                    // Stops here when the activity is closing, so nothing is
                                    // posted back to it.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // Compared exactly, so only the bare value "video/mp4" starts
                                    // playback, and that is posted back to the UI thread.
                                    if ("video/mp4".equals(contentType)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                playCurrentVideo();
                                            }
                                        });
                                        return;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // A check that failed (no Content-Type) or did not find mp4 lets
                                // the next tap check again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        retryPending = false;
                                    }
                                });
                            }
                        }).start();
                    }
                    break;
                }
                // Closes any earlier prompt before confirmDialog is replaced, so no prompt is left
                // open without a reference.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                // With no network at all there is nothing to stream, so only a toast is shown.
                if (!AppToolUtils.isNetworkAvailable()) {
                    CustomToast.getInstance(mContext).showToast("当前网络不可用，请检查网络设置");
                    return;
                }
                // 使用手机网络时提示流量消耗
                confirmDialog = new CustomDialog(mContext, new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        playCurrentVideo();
                    }
                }}, new String[]{"取消", "确定"}, getString(R.string.network_tip),
                        "当前使用手机网络将耗费您的流量，是否继续？");
                confirmDialog.show();
                break;
            }
            // Tab clicks switch pages without animation; onPageSelected then updates the checked
            // tab and the related list.
            case R.id.rb_detail:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_related:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_comment:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.lin_back:
                animFinish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //切换到全屏模式
                switchVideoContainer(true);
                //设置视频控件尺寸为全屏
                initViewSize(videoContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (mediaPlayer != null && mediaPlayer.getTitleBar() != null) {
                    View titleLayout = mediaPlayer.getTitleBar().findViewById(R.id.title_bar_layout);
                    if (titleLayout != null) {
                        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
                        params.height = ScreenUtils.dip2px(mContext, 44);
                        titleLayout.setLayoutParams(params);
                    }
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //退出全屏模式
                switchVideoContainer(false);
                //设置视频控件尺寸填充满屏幕宽度
                initViewSize(videoContainer, shortSide, videoHeight);
                if (mediaPlayer != null && mediaPlayer.getTitleBar() != null) {
                    View titleLayout = mediaPlayer.getTitleBar().findViewById(R.id.title_bar_layout);
                    if (titleLayout != null) {
                        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
                        params.height = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
                        titleLayout.setLayoutParams(params);
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player after the base class has torn down.
        super.onDestroy();
        mediaPlayer.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pager adapter over a fixed fragment list; POSITION_NONE makes each notifyDataSetChanged
     * rebuild every page, and a null saveState means no page state is kept by the adapter.
     */
    private class VideoPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public VideoPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of an exception.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Plays videoBean: the cached file if present, otherwise the network URL, otherwise a toast
     * and no playback. Any running playback is stopped first so the new source replaces it.
     */
    private void playCurrentVideo() {
        mediaPlayer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        String md5 = SecretUtils.MD5(videoBean.getUrl());
        File file = new File(PathUtils.getVideoCacheDir(mContext), md5);
        String originalUrl = "";
        if (file.exists()) {
            originalUrl = file.getPath();
        } else {
            if (AppToolUtils.isNetworkAvailable()) {
                originalUrl = videoBean.getUrl();
            } else {
                CustomToast.getInstance(getApplicationContext()).showToast("网络貌似出了点问题~");
                return;
            }
        }
        VideoInfo videoInfo = new VideoInfo(originalUrl);
        mediaPlayer.playVideo(videoInfo);
    }

    /**
     * 根据 videoBean 加载视频
     *
     * @param video 视频对象
     */
    public void loadVideo(VideoBean video) {
        this.videoBean = video;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        retryPending = false;
        this.isSwitching = true;
        initData();
    }

    private void initMediaPlayer() {
        // Computed here because updateVideoZoneSize(false) at the end of this method uses it.
        portraitVideoHeight = (int) (BaseVariable.WIDTH * 0.5625f);
        mediaPlayer = playerFrame.getMediaPlayerFrame();
        // 设置不要自动重试
        mediaPlayer.setAutoReloadWhenError(false);
        mediaPlayer.setAutoResume(false);
        mediaPlayer.setAutoNext(false);
        mediaPlayer.showShareButton();
        // Every share target that videoShare handles is offered in this order.
        List<ShareType> shareTypes = new ArrayList<>();
        shareTypes.add(ShareType.WX);
        shareTypes.add(ShareType.PYQ);
        shareTypes.add(ShareType.QQ);
        shareTypes.add(ShareType.SC);
        shareTypes.add(ShareType.ZONE);
        shareTypes.add(ShareType.WB);
        mediaPlayer.setShareTypeData(shareTypes);
        mediaPlayer.setPlayerListener(new SimplePlayerActions() {
            @Override
            public void onPreviewPlayClicked() {
                // Resolves the source first: an http URL with a cached file becomes the local
                // path, and one without a cache needs some network or stops with a toast.
                if (videoBean != null && !StringUtils.isEmpty(videoBean.getUrl())) {
                    String originalUrl = videoBean.getUrl();
                    if (originalUrl.startsWith("http")) {
                        // 缓存下来的视频文件名为视频地址的MD5
                        String md5 = SecretUtils.MD5(videoBean.getUrl());
                        File file = new File(PathUtils.getVideoCacheDir(mContext), md5);
                        if (file.exists()) {
                            originalUrl = file.getPath();
                        } else if (!AppToolUtils.isNetworkAvailable()) {
                            CustomToast.getInstance(getApplicationContext()).showToast("网络貌似出了点问题~");
                            return;
                        }
                    }
                    // A local path no longer starts with "http" and plays directly; a remote one
                    // on mobile data asks first unless Variable.allowMobileNetwork was already
                    // set.
                    if (originalUrl.startsWith("http")) {
                        if (!AppUtils.isWifiConnected(mContext) && !Variable.allowMobileNetwork) {
                            if (confirmDialog != null && confirmDialog.isShowing()) {
                                confirmDialog.dismiss();
                            }
                            confirmDialog = new CustomDialog(mContext, new View.OnClickListener[]{new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    // Once confirmed, the static flag makes later remote plays
                                    // skip this prompt.
                                    Variable.allowMobileNetwork = true;
                                    // The play-list entry is used because it already holds the
                                    // cached path when one exists.
                                    mediaPlayer.playVideo(playList.get(currentIndex));
                                }
                            }}, new String[]{"取消", "确定"}, getString(R.string.network_tip),
                                    "当前使用手机网络将耗费您的流量，是否继续？");
                            confirmDialog.show();
                        } else {
                            mediaPlayer.playVideo(playList.get(currentIndex));
                        }
                    } else {
                        mediaPlayer.playVideo(new VideoInfo(originalUrl));
                    }
                }
            }

            @Override
            public void onTitleBackClicked() {
                // In fullscreen the back button only leaves fullscreen; otherwise the activity
                // closes.
                if (mediaPlayer.isFullscreen()) {
                    mediaPlayer.switchFullscreen(false);
                } else {
                    animFinish();
                }
            }

            @Override
            public void onShareBtnClicked() {
                super.onShareBtnClicked();
                showMoreDialog();
            }

            @Override
            public void onShareClicked(ShareType shareType) {
                super.onShareClicked(shareType);
                videoShare(shareType);
            }

            @Override
            public void onPlayComplete() {
                super.onPlayComplete();
                // 播放结束
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    // 先退出全屏
                    if (mediaPlayer.isFullscreen()) {
                        mediaPlayer.switchFullscreen(false);
                    }
                }
                // 准备重新播放 第一步：让播放器初始化到就绪状态
                mediaPlayer.showCover(playList.get(currentIndex).getCover());
                // 准备重新播放 第二步：延迟一点点调用开始播放函数
                ThreadUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 开始播放
                        mediaPlayer.playFromStart();
                    }
                }, 200);
            }

            @Override
            public void onLoadFailed(ExoPlaybackException e) {
                super.onLoadFailed(e);
                // The error is reported on every failure; the probe below only runs when none is
                // pending.
                sendException(e);

                // Only one probe runs at a time. retryPending stays true until onStartPlay or
                // loadVideo clears it, or until this probe sees a Content-Type other than
                // "video/mp4" (none when the check itself fails).
                if (!retryPending) {
                    retryPending = true;
                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The URL is taken from the player's current item, which can
                                    // be a remote URL or a cached file path.
                                    VideoInfo videoInfo = mediaPlayer.getVideoInfo();
                                    // When there is no VideoInfo or its getUrl() value is empty, no
                                    // probe is made and retryPending stays true.
                                    if (videoInfo == null || StringUtils.isEmpty(videoInfo.getUrl())) {
                                        return;
                                    }
                                    URL url = new URL(videoInfo.getUrl());
                                    // 创建一个HTTP连接
                                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                    connection.setConnectTimeout(5000);
                                    connection.setRequestMethod("GET");
                                    connection.setRequestProperty("referer", "http://app.example/");
                                    // 获取 Content-Type
                                    String contentType = connection.getContentType();
                                    connection.disconnect();
                                    // isDestroyed exists only from API 17, hence the version guard
                                    // before calling it.
                                    if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                                        return;
                                    }
                                    // A "video/mp4" answer leaves retryPending true, so later
                                    // failures do not probe again until playback starts.
                                    if (!"video/mp4".equals(contentType)) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                retryPending = false;
                                            }
                                        });
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } catch (Exception e1) {
                        RLog.e(e1);
                    }
                }
            }

            @Override
            public void onError(int type, boolean fatal, String detailMsg, ExoPlaybackException exception) {
                // Errors are reported the same way as load failures, without a probe.
                super.onError(type, fatal, detailMsg, exception);
                sendException(exception);
            }

            @Override
            public void onReplayMedia(int pos) {
                mediaPlayer.reloadAtCurrentPosition();
            }

            @Override
            public void onFinishLoading() {
                String durationText = formatDuration(mediaPlayer.getDuration());
                saveWatchTime(durationText);
            }

            @Override
            public void onStartPlay() {
                super.onStartPlay();
                retryPending = false;
            }
        });
        // Next-video is disabled and the player starts at portrait height.
        mediaPlayer.setNextVideoEnabled(false);
        updateVideoZoneSize(false);
    }

    // 将毫秒时长格式化为 mm:ss
    @SuppressLint("SimpleDateFormat")
    private String formatDuration(long visitedMilliseond) {
        DateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String durationText = dateFormat.format(new Date(visitedMilliseond));
        if (visitedMilliseond >= 3600000L) {
            durationText = (visitedMilliseond / 60000L) + durationText.substring(2);
        }
        return durationText;
    }

    /**
     * Updates the time of the first entry whose code matches videoBean, and stores the list only
     * if that value changed.
     */
    private void saveWatchTime(String time) {
        // 遍历视频列表，更新当前视频的时长（如果与原记录值不同的话）
        boolean modified = false;
        for (VideoBean video : videoList) {
            if (TextUtils.equals(videoBean.getCode(), video.getCode())) {
                if (!TextUtils.equals(time, video.getTime())) {
                    modified = true;
                    video.setTime(time);
                }
                break;
            }
        }
        // 如果被修改了，需要保存
        if (modified) {
            // The whole list is stored as JSON, so the new time is kept for later launches.
            String value = JsonUtils.toJson(videoList);
            // Stored under the key SubjectTwoFragment reads the list from: subjectKey + "_new_4_"
            // + the car type name, e.g. "km3_Sp_new_4_" + name.
            AppKvUtils.putString(subjectKey + "_new_4_" + Variable.carType.name, value);
            if (relatedFragment != null) {
                // The related page shares this list and only needs a refresh to show the new time.
                relatedFragment.notifyDataChanged();
            }
        }
    }

    /**
     * Rebuilds playList from videoList in order; an item with a cached file gets the local path,
     * otherwise its URL, plus its image as cover.
     */
    private void updateMediaVideoListData() {
        playList.clear(); // 播放列表
        for (VideoBean splitVideoBean : videoList) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setTitle(splitVideoBean.getTitle());
            videoInfo.setUrl(splitVideoBean.getUrl());
            File file = new File(PathUtils.getVideoCacheDir(mContext), SecretUtils.MD5(splitVideoBean.getUrl()));
            if (file.exists()) {  // 已经下载的话，使用本地文件
                videoInfo.setUrl(file.getPath());
            } else {
                videoInfo.setUrl(splitVideoBean.getUrl());
            }
            videoInfo.setCover(splitVideoBean.getImg());
            playList.add(videoInfo);
        }
        mediaPlayer.setVideoListData(playList);
    }

    /**
     * Switches the player frame between full height and portraitVideoHeight; an ExoMediaPlayer
     * also has its video layout recalculated for the new size.
     */
    private void updateVideoZoneSize(boolean useFullScreen) {
        ViewGroup.LayoutParams layoutParams = playerFrame.getLayoutParams();
        if (useFullScreen) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = portraitVideoHeight;
        }
        playerFrame.setLayoutParams(layoutParams);
        if (mediaPlayer instanceof ExoMediaPlayer) {
            ((ExoMediaPlayer) mediaPlayer).updateVideoLayout();
        }
    }

    /**
     * Opens the share screen for the chosen target with the subject-specific title, a fixed text
     * and link, and a slide-up transition; mContext must be an Activity for the casts.
     */
    private void videoShare(ShareType shareType) {
        String title = "";
        if ("km3_Sp".equals(subjectKey)) {
            title = "科三场地高清视频，考点全在这里>>";
        } else {
            title = "科二五项高清视频，考点全在这里>>";
        }

        if (ShareType.WX == shareType) {
            Intent it = new Intent(mContext, WXEntryActivity.class);
            it.putExtra("sentType", "web");
            it.putExtra("title", title);
            it.putExtra("sentText", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            it.putExtra("url", "https://share.example/d");
            // wxModel 0, 1 and 2 tell WXEntryActivity which of the three targets routed to it is
            // meant.
            it.putExtra("wxModel", 0);
            ((Activity) mContext).startActivityForResult(it, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else if (ShareType.PYQ == shareType) {
            Intent it = new Intent(mContext, WXEntryActivity.class);
            it.putExtra("sentType", "web");
            // This target sends an empty title, unlike the other targets.
            it.putExtra("title", "");
            it.putExtra("sentText", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            it.putExtra("url", "https://share.example/d");
            it.putExtra("wxModel", 1);
            ((Activity) mContext).startActivityForResult(it, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else if (ShareType.QQ == shareType) {
            Intent it = new Intent(mContext, QQShareActivity.class);
            it.putExtra("title", title);
            it.putExtra("summary", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            it.putExtra("targetUrl", "https://share.example/d");
            ((Activity)mContext).startActivityForResult(it, 0);
            ((Activity)mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else if (ShareType.SC == shareType) {
            Intent it = new Intent(mContext, WXEntryActivity.class);
            it.putExtra("sentType", "web");
            it.putExtra("title", title);
            it.putExtra("sentText", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            it.putExtra("url", "https://share.example/d");
            it.putExtra("wxModel", 2);
            ((Activity) mContext).startActivityForResult(it, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

        } else if (ShareType.ZONE == shareType) {
            Intent it = new Intent(mContext, QQZoneShareActivity.class);
            it.putExtra("title", title);
            it.putExtra("summary", "<驾校指定>学车就用示例学车，独家学车高清视频，考点轻松记，考试一把过！");
            it.putExtra("targetUrl", "https://share.example/d");
            ((Activity)mContext).startActivityForResult(it, 0);
            ((Activity)mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else if (ShareType.WB == shareType) {

        }
    }

    /**
     * Returns early when the state is unchanged, so the player is only resized on a real switch.
     */
    private void switchVideoContainer(boolean isfull) {
        if (isFullscreen == isfull) {
            return;
        }
        isFullscreen = isfull;
        updateVideoZoneSize(isfull);
    }

    /**
     * Only one share dialog is kept: any open one is closed before a new one is built from
     * setShareInfo.
     */
    private void showMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        HashMap<String, String> moreInfoMap = new HashMap<>();
        setShareInfo(moreInfoMap);
        moreDialog = new MoreDialog(mContext, moreInfoMap, null);
        moreDialog.show();
    }

    /**
     * Takes the first index whose code equals videoBean's; with no match currentIndex keeps its
     * previous value.
     */
    private void updateCurrentPosition() {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getCode().equals(videoBean.getCode())) {
                currentIndex = i;
                break;
            }
        }
    }

    /**
     * Hands the error and the player to PlayErrorUtils; used by both onLoadFailed and onError.
     */
    public void sendException(ExoPlaybackException e) {
        PlayErrorUtils.reportPlayError(mediaPlayer, e);
    }

    private boolean canRetryHttp = true;
}
