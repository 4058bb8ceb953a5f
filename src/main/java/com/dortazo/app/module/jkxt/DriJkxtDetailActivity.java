/*
 * Runs the detail page for one driving-test course video: a player, the course text,
 * knowledge-point tags, a horizontal strip of sibling courses and a paged comment list. onCreate
 * reads the course code and exit flag, then initViews builds the player, setListeners wires
 * scrolling and RxBus events, and initData looks the course up in the global course maps and fills
 * every section. Switching course sets mCourseCode and runs initData again; a tap or a VIP change
 * also rebuilds the player first. A one-second timer writes per-course percent and position to a
 * key-value store, which the strip and resume logic read back; without VIP access, playback is
 * stopped at the course's trial length.
 */
package com.dortazo.app.module.jkxt;

import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.AppUtils2;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.bean.CustomCommentViewBean;
import com.dortazo.app.bean.JkxtBean;
import com.dortazo.app.comment.adapter.CommentAdapter;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.community.bean.CommentBean;
import com.dortazo.app.module.community.bean.PostInfoBean;
import com.dortazo.app.module.knowledge.dialog.KnowledgeTipsDialog;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.qqapi.QQShareActivity;
import com.dortazo.app.qqapi.QQZoneShareActivity;
import com.dortazo.app.utils.PlayErrorUtils;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.PermissionUtils;
import com.tbruyelle.rxpermissions.Permission;
import com.dortazo.app.wbapi.WBShareActivity;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.ObservableScrollView;
import com.dortazo.app.widget.ReplyDialog;
import com.dortazo.app.widget.bean.CustomDialogBean;
import com.dortazo.app.widget.dialog.NewCustomDialog;
import com.dortazo.app.widget.view.CustomCommentView;
import com.dortazo.app.wxapi.WXEntryActivity;
import com.jungle.mediaplayer.base.ShareType;
import com.jungle.mediaplayer.base.VideoInfo;
import com.jungle.mediaplayer.widgets.ExoMediaPlayer;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;
import com.jungle.mediaplayer.widgets.YbMediaPlayerFrame;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.YBAlert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * Player events, the progress timer and RxBus events all feed back into the same fields (mCourse,
 * mCourseCode, mCurrentPosition). Much of this state is rebuilt by initData each time the course
 * changes.
 */
public class DriJkxtDetailActivity extends BaseActivity {
    /**
     * Read in onCreate into mCourseCode. Without it, initData returns at once and the page stays
     * empty.
     */
    public static final String EXTRA_COURSE_CODE = "EXTRA_COURSE_CODE";//参数课程code
    /**
     * Defaults to true when absent. While true, every exit path (back key, title back, overlay
     * back) starts DriJkxtListActivity with CLEAR_TOP and SINGLE_TOP before finishing.
     */
    public static final String EXTRA_TO_LISTPAGE = "EXTRA_TO_LISTPAGE";//参数返回到列表页
    private String mCourseCode;
    private YbMediaPlayerFrame mYbMediaPlayerFrame;
    private MediaPlayerFrame mMediaPlayer;
    /**
     * Filled in step with mCourseCodeList by updateMediaVideoListData, so index i of both lists is
     * the same course. onStartPlay relies on this to map a played video back to its course code.
     */
    private List<VideoInfo> mVideoInfoList;
    private List<String> mCourseCodeList;
    /**
     * Tracks the last size applied by switchVideoContainer, so repeated orientation callbacks with
     * the same orientation do nothing.
     */
    private boolean mIsFullScreenNow = false;
    /**
     * 16:9 height of the screen width, set in initMediaPlayerView; e.g. a width of 1080 gives
     * (int)(1080 × 0.5625) = 607.
     */
    private int mVideoZoneNormalHeight = 0;
    /**
     * Index into mVideoInfoList of the current course, set by updateCurrentPosition. The replay,
     * share-retry and network-play paths all read the list at this index.
     */
    private int mCurrentPosition = 0;
    private boolean mIsPlaying = false;
    /**
     * True only while onStartPlay re-runs initData after the player moved to another video in its
     * list. initData checks it to skip initMediaPlayer, which would otherwise stop the video that
     * just started.
     */
    private boolean mIsAutoChange = false;
    private CustomCommentView mCustomCommentView;
    private boolean mIsVip = false;
    public static final String SHARE_URL = "";
    /**
     * SHARE_TITLE and SHARE_CONTENT are read with the same random index in setShareInfo, so both
     * arrays need the same length and order.
     */
    public static final String[] SHARE_TITLE = new String[]{"学完这门课，驾照就到手！",
            "@你，惊现一套能看能练的学车课程！",
            "满分学员私藏课，想拿证，跟着练",
            "学车迷茫期，你急需这套课程",
            "开通驾考学堂精品课，学车少走弯路，拿证快人一步！"};
    public static final String[] SHARE_CONTENT = new String[]{"#星途学车课堂# 通俗易懂讲驾考，动画讲解趣味高。偷师满分学霸，拿下驾考高地。",
            "#星途学车课堂# 年度巨献，动画视频课火热出炉。从零开始学交规，边看边练记得牢。",
            "",
            "#星途学车课堂# 学车烦恼多，千万别瞎忙。送你《驾考学堂》，专家带你拿驾照。",
            ""};
    private String mKm;
    private String mCx;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private TextView mTvTitle;
    private TextView mTvCount;
    private TextView mTvDesc;
    private RecyclerView mRvCourse;
    private CourseAdapter mCourseAdapter;
    private LinearLayout mLlKnowledge;
    private LinearLayout mLlKnowledgeContainer;
    private LinearLayout mLlVipShadowLeft;
    private TextView mTvFloatVip;
    private TextView mTvQuestionCount;
    private Set<String> mQuestionSet;
    private TextView mTvCourseCount;
    /**
     * One-shot flag for sendException: the first matching source error gets a retry, and later
     * ones are only reported.
     */
    private boolean isFirst = true;
    private ScrollListView mListView;
    private LinearLayout mLlNoNet;
    private LinearLayout mLlCommentTitleStick;
    private LinearLayout mLlTop;
    private ImageView mIvShare;
    private ImageView mIvNoDataWlan;
    private TextView mTvNoDataWlan;
    private ImageView mIvBackTop;
    private ImageView mIvVipShadowBack;
    private TextView mTvVipShadowRight;
    private ImageView mIvVipShadowReplay;
    private TextView mTvVipShadowLeft;
    private TextView mTvVipShadowDesc;
    private ImageView mIvVipShadowBg;
    private RelativeLayout mRlShadow;
    private Dialog mMoreDialog;
    private CommentAdapter mAdapter;
    private List<CommentBean.DataBean> mListData;
    private String mPid;
    /**
     * mPage is the lowest comment page shown so far, and scrolling to the bottom requests mPage -
     * 1. mTempPage is the page being requested, and it is copied into mPage only after a
     * successful response.
     */
    private int mPage = 1;
    private int mTempPage = 1;
    /**
     * Total comment pages from the main info request. The page equal to this count is fetched
     * under the name "last".
     */
    private int mPageCount;
    /**
     * Gates infinite scrolling together with mLoading: a new page is requested only when mHasMore
     * is true and no request is in flight.
     */
    private boolean mHasMore;
    private boolean mLoading;
    private JkxtBean.Course mCourse;
    private LottieAnimationView mLottieView;
    private boolean toListPage = true;
    private YBAlert mAlertView;
    private int mWidth, mHeight;
    private RelativeLayout mRlVideoView;
    private RelativeLayout mRlVipShadowContainer;
    private NewCustomDialog mPlayWithPermissionDialog;
    /**
     * Whichever global map (jkxtCourseMap or subjectCourseMap) held the current code. Sibling
     * codes are resolved only against this same map.
     */
    HashMap<String, JkxtBean.Course> mCourseMap = null;
    private ObservableScrollView mScrollView;
    /**
     * Shared by the expand and collapse animations of mTvFloatVip, so a new expand is skipped
     * while either one runs.
     */
    private ObjectAnimator mAnimator;
    /**
     * mRelWidth is the width of the first bound item's inner container, and mFullWidth is the
     * width of the whole item. Both are used to centre a course in the strip, with 144dp and 152dp
     * as fallbacks while they are still 0.
     */
    private int mRelWidth;
    private int mFullWidth;
    /**
     * Last measured natural width of mTvFloatVip, used as the end value of the expand animation.
     */
    private int mFloatWidth;

    @Override
    protected void initBaseData() {
    }

    /**
     * Runs on first show, after tapping another course, after a VIP status change and from
     * onStartPlay. Each run redraws every section for mCourseCode.
     */
    @Override
    protected void initData() {
        // No course code means there is nothing to look up, so all sections keep their layout
        // defaults.
        if (StringUtils.isEmpty(mCourseCode)) {
            return;
        }
        uploadCourseHit(mCourseCode);
        AppUtils3.setupPage(DriJkxtDetailActivity.this);
        mKm = getIntent().getStringExtra("");
        mCx = getIntent().getStringExtra("");
        // When the launching intent names no subject or car type, the app-wide current selection
        // is used. Both values filter the knowledge points and question ids.
        if (StringUtils.isEmpty(mKm)) {
            mKm = Variable.subjectType.name;
        }
        if (StringUtils.isEmpty(mCx)) {
            mCx = Variable.carType.name;
        }
        // The course-specific map is tried first, then the subject map. If neither holds the code,
        // mCourse stays null and none of the init steps below run.
        if (Variable.jkxtCourseMap != null && (mCourse = Variable.jkxtCourseMap.get(mCourseCode)) != null) {
            mCourseMap = Variable.jkxtCourseMap;
        } else if (Variable.subjectCourseMap != null && (mCourse = Variable.subjectCourseMap.get(mCourseCode)) != null) {
            mCourseMap = Variable.subjectCourseMap;
        }
        if (mCourseMap != null && mCourse != null) {
            String title = mCourse.getName();
            String desc = mCourse.getExplain();
            String hit = null;
            // A hit count cached in Variable.courseMap wins over the one stored in the course
            // itself. The 30055 event applies the same rule when the count changes.
            if (Variable.courseMap != null && Variable.courseMap.containsKey(mCourse.getCode())) {
                hit = Variable.courseMap.get(mCourse.getCode());
            } else {
                hit = mCourse.getHit();
            }
            String knowIds = mCourse.getKnowIds();
            // The brother field is a comma-separated list of sibling course codes, including this
            // one. A course without it is shown as a list of one.
            String childCourse = mCourse.getBrother() == null ? mCourse.getCode() : mCourse.getBrother();
            String commentId = mCourse.getCommentId();
            // Trial length in seconds: the progress timer compares it with position / 1000.
            int tryTime = StringUtils.toInt(mCourse.getTryTime());
            if (!mIsAutoChange) {
                initMediaPlayer();
            }
            initVip(tryTime);
            initDetail(title, desc, hit);
            initKnowledge(knowIds);
            initCourseList(childCourse);
            initComment(commentId);
            // Clears any trial-ended or completion overlay left from the previous course.
            hideShadow();
        }
    }

    /**
     * A new list and adapter replace the old ones on every call, so comments from a previous
     * course are dropped before the first page arrives. The load starts from the page count with
     * isFirst true and cache time 0.
     */
    private void initComment(String commentId) {
        mLlCommentTitleStick.setVisibility(View.GONE);
        mIvBackTop.setVisibility(View.GONE);
        mListData = new ArrayList<>();
        mAdapter = new CommentAdapter(mContext, mListData, 0l,true);
        if (!StringUtils.isEmpty(commentId)) {
            mAdapter.setThemeId(commentId);
        }
        mListView.setAdapter(mAdapter);
        mPid = "";
        getCommentPageCount(true, 0l);
    }

    /**
     * When knowIds is empty the method returns without touching the views or mQuestionSet.
     * Otherwise it rebuilds the tag row from the knowledge points that ExamDao matches for the
     * current car type and subject.
     */
    private void initKnowledge(String knowIds) {
        if (!StringUtils.isEmpty(knowIds)) {
            List<AppExamKnow> knowList = ExamDao.getInstance().getKnowledgePoints(knowIds, mCx, mKm);
            mLlKnowledgeContainer.removeAllViews();
            mQuestionSet = new HashSet<>();
            for (AppExamKnow knowledge : knowList) {
                if (knowledge != null) {
                    // A knowledge point gets a tag only if at least one question belongs to it.
                    // Its question ids go into a set, so a question shared by two points is
                    // counted once.
                    List<String> baseIds = ExamDao.getInstance().getBaseIdsByKnow(mCx, mKm, knowledge.getId());
                    if (baseIds != null && baseIds.size() > 0) {
                        mQuestionSet.addAll(baseIds);
                        TextView tvKnowLabel = new TextView(mContext);
                        tvKnowLabel.setTextColor(Color.parseColor(""));
                        tvKnowLabel.setText(knowledge.getName());
                        GradientDrawable shape = new GradientDrawable();
                        // A corner radius of 100 px is larger than half the 28dp height, so the
                        // tag background is drawn as a pill with fully round ends.
                        shape.setCornerRadius(100f);
                        shape.setColor(Color.parseColor(""));
                        tvKnowLabel.setBackgroundDrawable(shape);
                        tvKnowLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        tvKnowLabel.setIncludeFontPadding(false);
                        tvKnowLabel.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(mContext, 28));
                        lp.rightMargin = ScreenUtils.dip2px(mContext, 16);
                        tvKnowLabel.setPadding(ScreenUtils.dip2px(mContext, 14), 0, ScreenUtils.dip2px(mContext, 14), 0);
                        tvKnowLabel.setLayoutParams(lp);
                        tvKnowLabel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The loop variable is captured per tag, so each tag opens the
                                // dialog for its own knowledge point.
                                KnowledgeTipsDialog dialog = new KnowledgeTipsDialog(mContext, knowledge, mCx, mKm);
                                dialog.show();
                            }
                        });
                        mLlKnowledgeContainer.addView(tvKnowLabel);
                    }
                }
            }
            // The section is hidden when no point contributed a question, so the count and the
            // practice link appear only when goToExam has ids to send.
            if (mQuestionSet.size() == 0) {
                mLlKnowledge.setVisibility(View.GONE);
            } else {
                mLlKnowledge.setVisibility(View.VISIBLE);
                mTvQuestionCount.setText(MessageFormat.format("", mQuestionSet.size()));
            }
        }
    }

    private void initDetail(String title, String desc, String hit) {
        mTvTitle.setText(title);
        mTvDesc.setText(desc);
        mTvCount.setText(StringUtils.isEmpty(hit) ? "" : hit + "");
    }

    /**
     * Sets mIsVip from AppUtils3.hasVipAccess(). The 50012 event compares this field with the live
     * status to detect a change. Users without access get a looping icon and a prompt banner that
     * both open the VIP page.
     */
    private void initVip(int tryTime) {
        if (AppUtils3.hasVipAccess()) {
            mIsVip = true;
            mLottieView.setVisibility(View.GONE);
            mTvFloatVip.setVisibility(View.GONE);
        } else {
            mIsVip = false;
            mLottieView.setVisibility(View.VISIBLE);
            mLottieView.setImageAssetsFolder("");
            mLottieView.setAnimation("jkxt/vipicon.json");
            mLottieView.setRepeatMode(LottieDrawable.RESTART);
            mLottieView.setRepeatCount(Integer.MAX_VALUE);
            mLottieView.loop(true);
            mLottieView.playAnimation();
            String timeStr;
            // A trial that is a whole number of minutes is shown in minutes, otherwise in seconds;
            // e.g. 180 gives 3, while 90 stays 90.
            if (tryTime % 60 == 0) {
                timeStr = "" + tryTime / 60 + "";
            } else {
                timeStr = "" + tryTime + "";
            }
            mLottieView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils3.openUrl(mContext, "");
                }
            });
            mTvFloatVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils3.openUrl(mContext, "");
                }
            });
            SpannableStringBuilder ssb = new SpannableStringBuilder(timeStr + "开通VIP免费观看");
            // Only the text after the time prefix is coloured: the span runs from timeStr.length()
            // to the end of the combined string.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("")), timeStr.length(), (timeStr + "开通VIP免费观看").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // INVISIBLE rather than GONE keeps the banner laid out, so onStartPlay can read its
            // natural width before animating it.
            mTvFloatVip.setVisibility(View.INVISIBLE);
            mTvFloatVip.setText(ssb);
        }
    }

    /**
     * The section count shows how many codes are listed, while the strip holds only the codes
     * found in mCourseMap. position is the current course's index in that filtered list, or -1.
     */
    private void initCourseList(String childCourse) {
        String[] courseCodes = childCourse.split(",");
        //小节数
        mTvCourseCount.setText(MessageFormat.format("", courseCodes.length));
        ArrayList<JkxtBean.Course> courseList = new ArrayList<>();
        int position = -1;
        for (String code : courseCodes) {
            JkxtBean.Course course = mCourseMap.get(code);
            if (course != null) {
                courseList.add(course);
                if (course.getCode() != null && course.getCode().equals(mCourse.getCode())) {
                    position = courseList.size() - 1;
                }
            }
        }
        // The adapter and its list are created only on the first call. Later calls (course switch,
        // return to portrait) reuse them and only run the scroll step below.
        if (mCourseAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    //禁止纵向滚动
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvCourse.setLayoutManager(linearLayoutManager);
            mCourseAdapter = new CourseAdapter(mContext, courseList);
            mRvCourse.setAdapter(mCourseAdapter);
        }
        if (position != -1 && position < mCourseAdapter.getItemCount()) {
            final int i = position;
            //滚动
            mRvCourse.post(new Runnable() {
                @Override
                public void run() {
                    int itemWidth = mFullWidth;
                    int fullWidth = mRelWidth;
                    if (itemWidth == 0) {
                        itemWidth = ScreenUtils.dip2px(DriJkxtDetailActivity.this, 152);
                    }
                    if (fullWidth == 0) {
                        fullWidth = ScreenUtils.dip2px(DriJkxtDetailActivity.this, 144);
                    }
                    // Scrolls so that the item's inner card is centred on screen. With 3px/dp,
                    // items of 456px, a card of 432px, screen 1080, no padding and no current
                    // offset, item 2 gives 912 - (1080 - 432)/2 = 912 - 324 = 588.
                    int distance = itemWidth * i +
                            mRvCourse.getPaddingLeft() - (BaseVariable.WIDTH - fullWidth) / 2
                            - mRvCourse.computeHorizontalScrollOffset();
                    mRvCourse.smoothScrollBy(distance, 0);
                }
            });
        }
    }

    /**
     * The shorter screen side is taken as the width, so the portrait size is right even if the
     * page opens in landscape; e.g. 2340×1080 gives 1080 × 0.5625 = 607.
     */
    private void initMediaPlayer() {
        // 初始化视频播放器
        if (BaseVariable.WIDTH > BaseVariable.HEIGHT) {
            mWidth = BaseVariable.HEIGHT;
        } else {
            mWidth = BaseVariable.WIDTH;
        }
        mHeight = (int) (mWidth * 0.5625f);
        initViewSize(mRlVideoView, mWidth, mHeight);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.getTitleBar() != null) {
                View view = mMediaPlayer.getTitleBar().findViewById(R.id.fullscreen_title_bar);
                if (view != null) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= 23) {
                        // From API 23 onCreate lets content draw under a transparent status bar,
                        // so in portrait the title bar grows by the status bar height to keep its
                        // 44dp of usable space.
                        layoutParams.height = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
                    } else {
                        layoutParams.height = ScreenUtils.dip2px(mContext, 44);
                    }
                    view.setLayoutParams(layoutParams);
                }
            }
            mMediaPlayer.setTitle("");
            //初始化视频列表
            updateMediaVideoListData();
            updateCurrentPosition();
            if (mCurrentPosition < mVideoInfoList.size()) {
                mMediaPlayer.setCurrentPosition(mCurrentPosition);
                mMediaPlayer.showCover(mVideoInfoList.get(mCurrentPosition).getCover());
            }
            // The player is left stopped with the cover showing. Playback starts through
            // onPreviewPlayClicked → doPreviewPlayClicked.
            mMediaPlayer.stop();
        }
    }

    /**
     * Takes the player from the frame and configures it: no auto reload, no auto next, no auto
     * resume, a speed button and a share button. It must run again after every recreatePlayer,
     * because the old player instance is destroyed.
     */
    private void initMediaPlayerView() {
        //初始化视频播放器
        mVideoZoneNormalHeight = (int) (BaseVariable.WIDTH * 0.5625f);
        mMediaPlayer = mYbMediaPlayerFrame.getMediaPlayerFrame();
        //设置错误重试
        mMediaPlayer.setAutoReloadWhenError(false);
        mMediaPlayer.showSpeedButton();
        //关闭自动下一个
        mMediaPlayer.setAutoNext(false);
        //关闭自动恢复播放
        mMediaPlayer.setAutoResume(false);
        mMediaPlayer.showShareButton();
        //添加分享
        List<ShareType> shareTypes = new ArrayList<>();
        // The same six types are handled in videoShare; a type added here without a branch there
        // has no effect.
        shareTypes.add(ShareType.WX);
        shareTypes.add(ShareType.PYQ);
        shareTypes.add(ShareType.QQ);
        shareTypes.add(ShareType.SC);
        shareTypes.add(ShareType.ZONE);
        shareTypes.add(ShareType.WB);
        mMediaPlayer.setShareTypeData(shareTypes);
        mMediaPlayer.setPlayerListener(new com.jungle.mediaplayer.widgets.SimplePlayerActions() {
            @Override
            public void onShareBtnClicked() {
                super.onShareBtnClicked();
                showMoreDialog();
            }

            @Override
            public void onReplayMedia(int playPosition) {
                // Restarts the current list item from its start; the playPosition argument is not
                // used.
                mMediaPlayer.playVideo(mVideoInfoList.get(mCurrentPosition));
            }

            @Override
            public void onPreviewPlayClicked() {
                doPreviewPlayClicked();
            }

            @Override
            public void onShareClicked(ShareType type) {
                super.onShareClicked(type);
                videoShare(type);
            }

            @Override
            public void onTitleBackClicked() {
                // In fullscreen the back button only leaves fullscreen, and the page stays open.
                if (mMediaPlayer.isFullscreen()) {
                    mMediaPlayer.switchFullscreen(false);
                    return;
                }
                if (toListPage) {
                    Intent intent = new Intent(mContext, DriJkxtListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("", mKm);
                    intent.putExtra("", mCx);
                    startActivity(intent);
                }
                animFinish();
            }

            @Override
            public void onFinishLoading() {
            }

            @Override
            public void onStartPlay() {
                Log.e("AAAAAA", "onStartPlay: ");
                super.onStartPlay();
                // The player may have moved to another entry of its own list. Because VideoInfo
                // indexes equal list positions, the index gives the course code. A different code
                // re-runs initData with mIsAutoChange set, so the page follows without rebuilding
                // the player.
                int videoNo = mMediaPlayer.getVideoInfo().getIndex();
                if (videoNo < mCourseCodeList.size()) {
                    String courseCode = mCourseCodeList.get(videoNo);
                    if (!mCourseCode.equals(courseCode)) {
                        mIsAutoChange = true;
                        mCourseCode = courseCode;
                        initData();
                        mIsAutoChange = false;
                    }
                }
                mIsPlaying = true;
                if (mCourseAdapter != null) {
                    mCourseAdapter.notifyDataSetChanged();
                }
                if (!AppUtils3.hasVipAccess()) {
                    // A width of 0 means the banner was not measured yet, so the previous
                    // mFloatWidth is kept. The layout width is then forced to 0 so the banner can
                    // grow from nothing.
                    if (mTvFloatVip.getWidth() != 0) {
                        mFloatWidth = mTvFloatVip.getWidth();
                    }
                    ViewGroup.LayoutParams params = mTvFloatVip.getLayoutParams();
                    params.width = 0;
                    mTvFloatVip.setLayoutParams(params);
                    mTvFloatVip.setVisibility(View.VISIBLE);
                    ViewWrapper viewWrapper = new ViewWrapper(mTvFloatVip);
                    if (mAnimator == null || !mAnimator.isRunning()) {
                        // Animates the "trueWidth" property through ViewWrapper from the current
                        // layout width up to mFloatWidth over 500 ms.
                        mAnimator = ObjectAnimator.ofInt(viewWrapper, "trueWidth", mFloatWidth).setDuration(500);
                        mAnimator.start();
                    }
                    // Five seconds later the banner shrinks back to 0, unless an animation is
                    // still running or the activity is finishing.
                    mTvFloatVip.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mAnimator == null || (!mAnimator.isRunning() && mTvFloatVip != null && !isFinishing())) {
                                ViewWrapper viewWrapper = new ViewWrapper(mTvFloatVip);
                                mAnimator = ObjectAnimator.ofInt(viewWrapper, "trueWidth", 0).setDuration(500);
                                mAnimator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Restoring WRAP_CONTENT while invisible lets the banner
                                        // measure its natural width again for the next expand.
                                        if ( mTvFloatVip != null && !isFinishing()) {
                                            ViewGroup.LayoutParams params = mTvFloatVip.getLayoutParams();
                                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                            mTvFloatVip.setLayoutParams(params);
                                            mTvFloatVip.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                });
                                mAnimator.start();
                            }
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onPaused() {
                Log.e("AAAAAA", "onPaused: ");
                super.onPaused();
                // A paused or stopped video must not keep writing progress. The strip is redrawn
                // so the current item switches from the playing icon to its progress label.
                stopProgressTimer();
                mIsPlaying = false;
                if (mCourseAdapter != null) {
                    mCourseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResumed() {
                Log.e("AAAAAA", "onResumed: ");
                super.onResumed();
                // The progress timer runs only between a resume and the next pause, stop or
                // completion.
                startProgressTimer();
                mIsPlaying = true;
                if (mCourseAdapter != null) {
                    mCourseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorCode, boolean isBehindLiveWindow, String message, ExoPlaybackException e) {
                super.onError(errorCode, isBehindLiveWindow, message, e);
                // Both error callbacks go through sendException, which may retry the video once.
                sendException(e);
            }

            @Override
            public void onLoadFailed(ExoPlaybackException playbackException) {
                super.onLoadFailed(playbackException);
                sendException(playbackException);
            }

            @Override
            public void onStopped() {
                Log.e("AAAAAA", "onStopped: ");
                super.onStopped();
                stopProgressTimer();
                mIsPlaying = false;
                if (mCourseAdapter != null) {
                    mCourseAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPlayComplete() {
                Log.e("AAAAAA", "onPlayComplete: ");
                super.onPlayComplete();
                stopProgressTimer();
                // With VIP access, completion shows the follow-up overlay and records 100 percent.
                // A stored 100 stops startProgressTimer from restarting and skips position restore
                // on the next play.
                if (AppUtils3.hasVipAccess()) {
                    showVipShadow();
                    try {
                        if (mMediaPlayer != null && mCourse != null) {
                            AppKvUtils.putObject("jkxt_progress_{code}".replace("{code}", mCourse.getCode()),
                                    100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        mMediaPlayer.setNextVideoEnabled(false);
        // The player starts at the normal portrait height until the first orientation change.
        updateVideoZoneSize(false);
    }

    /**
     * Fills the map that videoShare and MoreDialog read. The title and content come from one
     * random index; with 5 entries, nextInt(5) gives 0 to 4.
     */
    private void setShareInfo(Map<String, String> map) {
        Random random = new Random();
        int key = random.nextInt(SHARE_TITLE.length);
        map.put("dialog_stitle", "");
        //分享标题
        map.put("share_title", SHARE_TITLE[key]);
        //分享内容
        map.put("share_text", SHARE_CONTENT[key]);
        //分享链接
        map.put("share_url", "");
        //分享本地图片
        String mPath = PathUtils.getFilesPath(this) + File.separator + Variable.jkxtShareImage;
        File file = new File(mPath);
        // The bundled share image is copied into the app's files directory only when no copy
        // exists yet, so share targets receive a file path. Later calls reuse that file.
        if (!file.exists()) {
            InputStream is;
            FileOutputStream fos;
            try {
                is = this.getAssets().open("images/share_jkxt_img.png");
                fos = new FileOutputStream(file);
                // Copies in 1 KB blocks until read returns -1, which marks the end of the asset
                // stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                is.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is put into the map whether or not the copy above succeeded.
        map.put("share_image_url", mPath);
    }

    /**
     * Each call picks a fresh random title and content, then starts the activity for the chosen
     * type with that type's own extra names.
     */
    private void videoShare(ShareType type) {
        //设置分享参数
        Map<String, String> map = new HashMap<>();
        setShareInfo(map);
        String shareTitle = map.get("share_title");
        String shareText = map.get("share_text");
        String shareUrl = map.get("share_url");
        String sharePic = map.get("share_image_url");
        if (ShareType.WX == type) {
            Intent intent = new Intent(mContext, WXEntryActivity.class);
            intent.putExtra("sentType", "web");
            intent.putExtra("title", shareTitle);
            intent.putExtra("sentText", shareText);
            intent.putExtra("url", shareUrl);
            // WXEntryActivity serves three share types, told apart by wxModel: 0 for WX, 1 for PYQ
            // and 2 for SC.
            intent.putExtra("wxModel", 0);
            intent.putExtra("shareImage", sharePic);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.zoomin,
                    R.anim.alpha_in);
        } else if (ShareType.PYQ == type) {
            Intent intent = new Intent(mContext, WXEntryActivity.class);
            intent.putExtra("sentType", "web");
            intent.putExtra("title", "");
            intent.putExtra("sentText", shareText);
            intent.putExtra("url", shareUrl);
            intent.putExtra("wxModel", 1);
            intent.putExtra("shareImage", sharePic);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.zoomin,
                    R.anim.alpha_in);
        } else if (ShareType.QQ == type) {
            // QQShareActivity and QQZoneShareActivity use the same extras: title, summary,
            // targetUrl and imageUrl.
            Intent intent = new Intent(mContext, QQShareActivity.class);
            intent.putExtra("title", shareTitle);
            intent.putExtra("summary", shareText);
            intent.putExtra("targetUrl", shareUrl);
            intent.putExtra("imageUrl", sharePic);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.zoomin,
                    R.anim.alpha_in);
        } else if (ShareType.SC == type) {
            Intent intent = new Intent(mContext, WXEntryActivity.class);
            intent.putExtra("sentType", "web");
            intent.putExtra("title", shareTitle);
            intent.putExtra("sentText", shareText);
            intent.putExtra("url", shareUrl);
            intent.putExtra("wxModel", 2);
            intent.putExtra("shareImage", sharePic);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.zoomin,
                    R.anim.alpha_in);
        } else if (ShareType.ZONE == type) {
            Intent intent = new Intent(mContext, QQZoneShareActivity.class);
            intent.putExtra("title", shareTitle);
            intent.putExtra("summary", shareText);
            intent.putExtra("targetUrl", shareUrl);
            intent.putExtra("imageUrl", sharePic);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.zoomin,
                    R.anim.alpha_in);
        } else if (ShareType.WB == type) {
            // The WB branch sends no title, only text, link and image.
            Intent intent = new Intent(mContext, WBShareActivity.class);
            intent.putExtra("shareText", shareText);
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("shareImage", sharePic);
            ((Activity) mContext).startActivityForResult(intent, 0);
            ((Activity) mContext).overridePendingTransition(R.anim.zoomin,
                    R.anim.alpha_in);
        }
    }

    /**
     * The dialog is built once and then reused, so its share text stays the random choice made on
     * the first call. A dialog that is showing is dismissed before show() is called again.
     */
    private void showMoreDialog() {
        if (mMoreDialog != null && mMoreDialog.isShowing()) {
            mMoreDialog.dismiss();
        }
        if (mMoreDialog == null) {
            HashMap<String, String> map = new HashMap<>();
            setShareInfo(map);
            mMoreDialog = new MoreDialog(mContext, map, null);
        }
        mMoreDialog.show();
    }

    /**
     * Trial-ended overlay for users without VIP access, shown by the progress timer. Left replays
     * from 0, right opens the VIP page, and back leaves the page. It uses an 80dp top margin and
     * shows the replay icon.
     */
    private void showNoVipShadow() {
        ImageUtils2.loadImage(mContext, mCourse.getCover(), mIvVipShadowBg);
        mIvVipShadowReplay.setVisibility(View.VISIBLE);
        mTvVipShadowDesc.setText("试看结束，开通VIP免费观看");
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRlVipShadowContainer.getLayoutParams();
        lp.topMargin = ScreenUtils.dip2px(mContext, 80);
        mRlVipShadowContainer.setLayoutParams(lp);
        mTvVipShadowLeft.setText("");
        mLlVipShadowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新播放
                hideShadow();
                if (mMediaPlayer != null) {
                    // Seeking to 0 before reloading makes the replay start from the beginning. The
                    // progress timer then stops it again at the trial limit.
                    mMediaPlayer.seekTo(0);
                    mMediaPlayer.reloadAtCurrentPosition();
                }
            }
        });
        mTvVipShadowRight.setText("");
        mTvVipShadowRight.setBackgroundResource(R.drawable.jkxt_vip_shadow_button_bg);
        mTvVipShadowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils3.openUrl(mContext, "");
            }
        });
        mIvVipShadowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toListPage) {
                    Intent intent = new Intent(mContext, DriJkxtListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("", mKm);
                    intent.putExtra("", mCx);
                    startActivity(intent);
                }
                animFinish();
            }
        });
        // The back arrow is pushed below the status bar from API 23, where the layout draws under
        // it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIvVipShadowBack.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 23) {
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(mContext);
        } else {
            layoutParams.topMargin = 0;
        }
        mIvVipShadowBack.setLayoutParams(layoutParams);
        mRlShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Completion overlay for VIP users, shown from onPlayComplete. With related questions, the
     * left button goes to practice and the text gives the count. Otherwise it leads back to the
     * list with a note about more videos. The right button opens the share dialog.
     */
    private void showVipShadow() {
        ImageUtils2.loadImage(mContext, mCourse.getCover(), mIvVipShadowBg);
        if (mQuestionSet != null && mQuestionSet.size() > 0) {
            mTvVipShadowLeft.setText("");
            mLlVipShadowLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToExam();
                }
            });
            mTvVipShadowDesc.setText(MessageFormat.format("趁热打铁，速来巩固。\n" +
                    "快去练习本课相关的{0}道试题吧~", mQuestionSet.size()));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRlVipShadowContainer.getLayoutParams();
            // The question variant has a two-line description, so its container sits higher (62dp)
            // than the one-line variant (80dp).
            lp.topMargin = ScreenUtils.dip2px(mContext, 62);
            mRlVipShadowContainer.setLayoutParams(lp);
        } else {
            mTvVipShadowLeft.setText("");
            mLlVipShadowLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toListPage) {
                        Intent intent = new Intent(mContext, DriJkxtListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("", mKm);
                        intent.putExtra("", mCx);
                        startActivity(intent);
                    }
                    animFinish();
                }
            });
            mTvVipShadowDesc.setText("《驾考学堂》栏目还有更多精彩视频~");
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRlVipShadowContainer.getLayoutParams();
            lp.topMargin = ScreenUtils.dip2px(mContext, 80);
            mRlVipShadowContainer.setLayoutParams(lp);
        }
        // The replay icon belongs only to the trial-ended overlay and is hidden here.
        mIvVipShadowReplay.setVisibility(View.GONE);
        mTvVipShadowRight.setText("");
        mTvVipShadowRight.setBackgroundResource(R.drawable.onclick_blue_bg);
        mTvVipShadowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        mIvVipShadowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(toListPage){
                    Intent intent = new Intent(mContext, DriJkxtListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("", mKm);
                    intent.putExtra("", mCx);
                    startActivity(intent);
                }
                animFinish();
            }
        });
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIvVipShadowBack.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 23) {
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(mContext);
        } else {
            layoutParams.topMargin = 0;
        }
        mIvVipShadowBack.setLayoutParams(layoutParams);
        mRlShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the non-empty question ids with commas and drops the trailing comma, e.g. {"12","40"}
     * gives "12,40". The order follows the HashSet's iteration.
     */
    private void goToExam() {
        if (mQuestionSet != null && mQuestionSet.size() > 0) {
            StringBuilder baseIdStr = new StringBuilder();
            for (String baseId : mQuestionSet) {
                if (!StringUtils.isEmpty(baseId)) {
                    baseIdStr.append(baseId);
                    baseIdStr.append(",");
                }
            }
            if (baseIdStr.length() > 0) {
                baseIdStr.deleteCharAt(baseIdStr.length() - 1);
            }
            // The ids travel as the baseid parameter of an in-app deep link that AppUtils3.openUrl
            // opens.
            String sciencePath = "dortazo://exam/?baseid=" + baseIdStr.toString();
            AppUtils3.openUrl(DriJkxtDetailActivity.this, sciencePath);
        }
    }

    private void hideShadow() {
        mRlShadow.setVisibility(View.GONE);
    }

    /**
     * Loads one comment page. The last page is requested under the name "last", and the others by
     * number. cacheUrl fixes the timestamp at 0, which makes it a stable cache key, while url
     * carries the current time. Results are reversed and appended, so pages read from newest to
     * oldest as scrolling goes down.
     */
    private void getCommentList(final boolean isFirst, final int position,final long cacheTime) {
        if (mCourse != null) {
            mPid = mCourse.getCommentId();
        }
        Date date = new Date();
        String timestamp = "" + TimeUtils.dateObjectToTimestamp(date);
        String url;
        if (position == mPageCount) {
            url = "https://comment-api.example/post/{pId}_{page}_{timestamp}.json".replace("", mPid).replace("{page}", "last").replace("{timestamp}", timestamp);
        } else {
            url = "https://comment-api.example/post/{pId}_{page}_{timestamp}.json".replace("", mPid).replace("{page}", StringUtils.toStr(position)).replace("{timestamp}", timestamp);
        }
        String cacheUrl = "https://comment-api.example/post/{pId}_{page}_{timestamp}.json".replace("", mPid).replace("{page}", StringUtils.toStr(position)).replace("{timestamp}", "0");
        // Records the request URL, up to any '?', in Variable.cachedValues before the fetch
        // starts.
        Variable.cachedValues.put(url.split("\\?")[0], "nothing");
        YBNetCacheHandler.fetchData(cacheUrl, url, cacheTime, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                mLoading = false;
                JsonObject jsonObject = JsonUtils.fromJson(o, JsonObject.class);
                if (jsonObject != null) {
                    if (AppUtils3.isSuccess(jsonObject)) {
                        List<CommentBean.DataBean> list = AppUtils2.fromJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<CommentBean.DataBean>>() {
                        });
                        // The last page is the first one loaded for a course or after posting, so
                        // the list is cleared before it is filled.
                        if (position == mPageCount) {
                            mListData.clear();
                        }
                        // Page 1 is the oldest, so once it loads there is nothing more to page
                        // back to.
                        if (position <= 1) {
                            mHasMore = false;
                        } else {
                            mHasMore = true;
                        }
                        //保存当前页码
                        mPage = mTempPage;
                        if (list != null && list.size() > 0) {
                            mLlNoNet.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            Collections.reverse(list);
                            // A page with more than 20 entries lowers mPage one extra step, so the
                            // next scroll requests the page two below.
                            if(list.size()>20){
                                mPage--;
                            }
                            for (CommentBean.DataBean bean : list) {
                                // Entries whose reId parses below zero are left out of the list.
                                if(StringUtils.toInt(bean.getReId())>=0){
                                    mListData.add(bean);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mListData.size() == 0 ) {
                            mHasMore = true;
                            mLlNoNet.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            mTvNoDataWlan.setText("还没有人回复，沙发是我的~");
                            mIvNoDataWlan.setImageResource(R.drawable.nothing_sf);
                            mLlNoNet.setPadding(0,0,0, ScreenUtils.dip2px(mContext,60));
                        }
                    } else {
                        mHasMore = true;
                    }
                } else {
                    // A failed first load with nothing shown replaces the list with an offline or
                    // empty placeholder. A failed later load keeps the list and shows a toast.
                    // Both leave mHasMore true so scrolling can try again.
                    if (isFirst) {
                        if (mListData == null || mListData.size() == 0) {
                            mLlNoNet.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            if (!AppToolUtils.isNetworkAvailable()) {
                                mTvNoDataWlan.setText("当前网络似乎出了点问题");
                                mIvNoDataWlan.setImageResource(R.drawable.nonetwork);
                            }else{
                                mTvNoDataWlan.setText("还没有人回复，沙发是我的~");
                                mIvNoDataWlan.setImageResource(R.drawable.nothing_sf);
                                mLlNoNet.setPadding(0,0,0, ScreenUtils.dip2px(mContext,60));
                            }
                            mHasMore = true;
                        }
                    } else {
                        if (!AppToolUtils.isNetworkAvailable()){
                            CustomToast.getInstance(mContext).showToast("当前网络似乎出了点问题");
                        } else {
                            CustomToast.getInstance(mContext).showToast("");
                        }
                        mHasMore = true;
                    }
                }
            }
        });
    }

    /**
     * Fetches the thread's main info to learn the page count, then loads the last page with the
     * same cache time. For example, a count of 3 loads page 3 ("last"), then scrolling loads 2 and
     * then 1. When there are no pages, the first load shows the empty placeholder instead.
     */
    private void getCommentPageCount(final boolean isFirst, final long time) {
        if (mCourse != null) {
            mPid = mCourse.getCommentId();
        }
        Date date = new Date();
        String timestamp = "" + TimeUtils.dateObjectToTimestamp(date);
        final String url = "https://comment-api.example/post/{id}_main_{time}.json".replace("", mPid).replace("{time}", timestamp);
        String cacheUrl = "https://comment-api.example/post/{id}_main_{time}.json".replace("", mPid).replace("{time}", "0");
        Variable.cachedValues.put(url.split("\\?")[0], "nothing");
        YBNetCacheHandler.fetchData(cacheUrl, url, time, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                JsonObject jsonObject = JsonUtils.fromJson(o, JsonObject.class);
                if (jsonObject != null) {
                    if (AppUtils3.isSuccess(jsonObject)) {
                        PostInfoBean.DataBean dataBean = JsonUtils.fromJson(jsonObject.get("data").toString(), PostInfoBean.DataBean.class);
                        if (dataBean != null) {
                            mPageCount = dataBean.getPageCount();
                        }
                        if (mPageCount > 0) {
                            // mTempPage is set before the request, so a successful response copies
                            // it into mPage.
                            mTempPage = mPageCount;
                            getCommentList(isFirst, mTempPage, time);
                        } else if (isFirst && (mListData == null || mListData.size() == 0)) {
                            mLlNoNet.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            mTvNoDataWlan.setText("还没有人回复，沙发是我的~");
                            mIvNoDataWlan.setImageResource(R.drawable.nothing_sf);
                            mLlNoNet.setPadding(0,0,0, ScreenUtils.dip2px(mContext,60));
                            mHasMore = true;
                        }
                    }
                } else {
                    if (isFirst) {
                        if (mListData == null || mListData.size() == 0) {
                            mLlNoNet.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            if (!AppToolUtils.isNetworkAvailable()) {
                                mTvNoDataWlan.setText("当前网络似乎出了点问题");
                                mIvNoDataWlan.setImageResource(R.drawable.nonetwork);
                            }else{
                                mTvNoDataWlan.setText("还没有人回复，沙发是我的~");
                                mIvNoDataWlan.setImageResource(R.drawable.nothing_sf);
                                mLlNoNet.setPadding(0,0,0, ScreenUtils.dip2px(mContext,60));
                            }
                            mHasMore = true;
                        }
                    } else {
                        if (!AppToolUtils.isNetworkAvailable()){
                            CustomToast.getInstance(mContext).showToast("当前网络似乎出了点问题");
                        } else {
                            CustomToast.getInstance(mContext).showToast("");
                        }
                        mHasMore = true;
                    }
                }
            }
        });
    }

    /**
     * Reports one view of the course. All three callbacks are empty, so the outcome has no effect
     * on the page.
     */
    private void uploadCourseHit(String code) {
        ApiRequests.submitCode(code, new IHttpResponse<JsonObject>() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject o) {
            }
        });
    }

    /**
     * Streams the current video at once on Wi-Fi, or once the user has accepted mobile data. That
     * choice is kept in the global Variable.isHotUpdateApplied, so it lasts beyond this page.
     */
    private void doPlayByNet() {
        if (AppUtils.isWifiConnected(mContext) || Variable.isHotUpdateApplied) {
            mMediaPlayer.playVideo(mVideoInfoList.get(mCurrentPosition));
            //恢复播放进度
            if (AppUtils3.hasVipAccess()) {
                // Only VIP users resume where they stopped, and a course marked 100 percent starts
                // over. The saved value is the millisecond position written by the progress timer.
                String keyTemp = "jkxt_progress_{code}";
                keyTemp = keyTemp.replace("{code}", mCourse.getCode());
                String currentPro = ExamDao.getInstance().getKvValue(keyTemp, null);
                int currentProTemp = StringUtils.toInt(currentPro);
                if (currentProTemp != 100) {
                    keyTemp = "jkxt_progress_position_{code}";
                    keyTemp = keyTemp.replace("{code}", mCourse.getCode());
                    String p = ExamDao.getInstance().getKvValue(keyTemp, null);
                    int ppTemp = StringUtils.toInt(p);
                    mMediaPlayer.seekTo(ppTemp);
                }
            }
        } else {
            // The mobile-data prompt is built once per activity. Its right button sets the global
            // flag and plays with the same resume logic as above.
            if (mAlertView == null) {
                YBAlert.AlertBuilder builder = new YBAlert.AlertBuilder();
                builder.setClickListener(new YBAlert.OnAlertButtonClickListener() {
                    @Override
                    public void leftBtnClick(AlertView alertView) {
                        alertView.dismiss();
                    }

                    @Override
                    public void rightBtnClick(AlertView alertView) {
                        alertView.dismiss();
                        Variable.isHotUpdateApplied = true;
                        mMediaPlayer.playVideo(mVideoInfoList.get(mCurrentPosition));
                        //恢复播放进度
                        if (AppUtils3.hasVipAccess()) {
                            String keyTemp = "jkxt_progress_{code}";
                            keyTemp = keyTemp.replace("{code}", mCourse.getCode());
                            String currentPro = ExamDao.getInstance().getKvValue(keyTemp, null);
                            int currentProTemp = StringUtils.toInt(currentPro);
                            if (currentProTemp != 100) {
                                keyTemp = "jkxt_progress_position_{code}";
                                keyTemp = keyTemp.replace("{code}", mCourse.getCode());
                                String p = ExamDao.getInstance().getKvValue(keyTemp, null);
                                int pTemp = StringUtils.toInt(p);
                                mMediaPlayer.seekTo(pTemp);
                            }
                        }
                    }
                });
                mAlertView = builder.createWithBothButtons(mContext, "", "当前使用手机网络将耗费您的流量，是否继续？", "", "");
            }
            // Checking isAdded keeps a second tap from showing the prompt again while it is
            // already up.
            if (!mAlertView.getAlertView().isAdded()) {
                mAlertView.show();
            }
        }
    }

    /**
     * Resizes the page to match the new orientation. Landscape fills the screen with the player,
     * drops the status bar padding from the title bar, raises the VIP icons and centres the
     * overlay. Portrait undoes each step and re-centres the course strip.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchVideoContainer(true);
            initViewSize(mRlVideoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mMediaPlayer != null) {
                if (mMediaPlayer.getTitleBar() != null) {
                    View view = mMediaPlayer.getTitleBar().findViewById(R.id.fullscreen_title_bar);
                    if (view != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = ScreenUtils.dip2px(mContext, 44);
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLottieView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dip2px(mContext, 50);
            mLottieView.setLayoutParams(lp);
            lp = (ViewGroup.MarginLayoutParams) mTvFloatVip.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dip2px(mContext, 63);
            mTvFloatVip.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mRlVipShadowContainer.getLayoutParams();
            lp2.addRule(RelativeLayout.CENTER_VERTICAL);
            mRlVipShadowContainer.setLayoutParams(lp2);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchVideoContainer(false);
            initViewSize(mRlVideoView, mWidth, mHeight);
            if (mMediaPlayer != null) {
                if (mMediaPlayer.getTitleBar() != null) {
                    View view = mMediaPlayer.getTitleBar().findViewById(R.id.fullscreen_title_bar);
                    if (view != null) {
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        if (Build.VERSION.SDK_INT >= 23) {
                            layoutParams.height = ScreenUtils.dip2px(mContext, 44) + ScreenUtils.getStatusBarHeight(mContext);
                        } else {
                            layoutParams.height = ScreenUtils.dip2px(mContext, 44);
                        }
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLottieView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dip2px(mContext, 40);
            mLottieView.setLayoutParams(lp);
            lp = (ViewGroup.MarginLayoutParams) mTvFloatVip.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dip2px(mContext, 53);
            mTvFloatVip.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) mRlVipShadowContainer.getLayoutParams();
            // removeRule exists only from API 17. On older devices the centring rule stays after
            // returning to portrait.
            if (Build.VERSION.SDK_INT >= 17) {
                lp2.removeRule(RelativeLayout.CENTER_VERTICAL);
            }
            mRlVipShadowContainer.setLayoutParams(lp2);
            if (mCourse != null) {
                // Re-running the strip setup scrolls the current course back into the centre for
                // the portrait width.
                initCourseList(mCourse.getBrother() == null ? mCourse.getCode() : mCourse.getBrother());
            }
        }
    }

    /**
     * Replaces the view's layout params with new LinearLayout params, so the view's parent has to
     * be a LinearLayout. Any weight or gravity set in XML is lost.
     */
    public void initViewSize(View view, int w, int h) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        view.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, for example to leave fullscreen. Only when it declines
        // does the page exit.
        if (mMediaPlayer != null && mMediaPlayer.handleBackPressed()) {
            return;
        }
        if (toListPage) {
            Intent intent = new Intent(mContext, DriJkxtListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("", mKm);
            intent.putExtra("", mCx);
            startActivity(intent);
        }
        animFinish();
    }

    @Override
    protected void setListeners() {
        mScrollView.setScrollViewListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Before layout mLlTop has no height, so the sticky comment header and back-to-top
                // button stay hidden.
                if (mLlTop.getHeight() <= 0) {
                    mLlCommentTitleStick.setVisibility(View.GONE);
                    mIvBackTop.setVisibility(View.GONE);
                    return;
                }
                if (y > mLlTop.getHeight()) {
                    mLlCommentTitleStick.setVisibility(View.VISIBLE);
                    mIvBackTop.setVisibility(View.VISIBLE);
                } else {
                    mLlCommentTitleStick.setVisibility(View.GONE);
                    mIvBackTop.setVisibility(View.GONE);
                }
                // Fires when the bottom edge of the content is reached. It then asks for the page
                // below mPage, or clears mHasMore once page 1 has been passed.
                if (scrollView.getScrollY() + scrollView.getHeight() == mScrollView.computeVerticalScrollRange()) {
                    if (mHasMore && !mLoading) {
                        mLoading = true;
                        mTempPage = mPage - 1;
                        if (mTempPage >= 1) {
                            getCommentList(false, mTempPage, 0l);
                        } else {
                            mHasMore = false;
                        }
                    }
                }
            }
        });
        mIvBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.scrollTo(0, 0);
            }
        });
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    // Reply request from a comment item. The value is "reId#floor", which reply
                    // splits.
                    case 10004:
                        String to = (String) rxBean.getValue();
                        reply(to);
                        break;
                    // Posted after a comment or reply is sent. The list reloads from the page
                    // count, and the view scrolls to where the comments start.
                    case 10045:
                        getCommentPageCount(false, 0l);
                        if (mScrollView != null && mLlTop != null) {
                            mScrollView.scrollTo(0, mLlTop.getHeight());
                        }
                        break;
                    // The hit count changed elsewhere, so it is re-read with the same rule
                    // initData uses.
                    case 30055:
                        if (mTvCount != null && mCourse != null) {
                            String hit = null;
                            if (Variable.courseMap != null && Variable.courseMap.containsKey(mCourse.getCode())) {
                                hit = Variable.courseMap.get(mCourse.getCode());
                            } else {
                                hit = mCourse.getHit();
                            }
                            mTvCount.setText(StringUtils.isEmpty(hit) ? "" : hit + "");
                        }
                        break;
                    // VIP status changed since initVip. The page returns to portrait, destroys and
                    // recreates the player, and re-runs initData so trial limits and overlays
                    // match the new status.
                    case 50012:
                        if (AppUtils3.hasVipAccess() != mIsVip) {
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            if (mMediaPlayer != null) {
                                mMediaPlayer.destroy();
                                mMediaPlayer = null;
                            }
                            mYbMediaPlayerFrame.removeAllViews();
                            mYbMediaPlayerFrame.recreatePlayer(DriJkxtDetailActivity.this);
                            initMediaPlayerView();
                            initData();
                        }
                        break;
                }
            }
        });
        mTvQuestionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToExam();
            }
        });
        // The empty listener consumes taps on the overlay so they do not reach the views beneath
        // it.
        mRlShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
    }

    /**
     * Logged-out users are sent to login instead. The dialog's result 1 posts 10045, which reloads
     * the comments here, and 2 posts 10043. 10042 is posted when the dialog opens and 10043 when
     * it closes.
     */
    private void reply(String to) {
        if (mCourse == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            ((Activity) mContext).overridePendingTransition(R.anim.zoomin, R.anim.push_down_out);
            return;
        }
        Action1 action1 = new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                RLog.d("action1 i = " + i);
                switch (i) {
                    case 1:
                        RxBus.getDefault().post(RxBean.instance(10045));
                        break;
                    case 2:
                        RxBus.getDefault().post(RxBean.instance(10043));
                        break;
                }
            }
        };
        String[] qid = to.split("#");
        // Only values that contain '#' open the dialog: part 0 is the reId and part 1 the floor.
        if (qid.length > 1) {
            ReplyDialog dialog = new ReplyDialog(true, mContext, mCourse.getCode(), mCourse.getCommentId(), "", qid[0], qid[1], action1);
            dialog.setTitle("");
            dialog.setFool(qid[1]);
            dialog.setReId(qid[0]);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    RxBus.getDefault().post(RxBean.instance(10043));
                }
            });
            RxBus.getDefault().post(RxBean.instance(10042));
        }
    }

    /**
     * Same flow as reply, but a top-level comment with no reId. Login is started with request code
     * 10046, and onActivityResult calls this method again once the user is logged in.
     */
    private void postComment() {
        if (mCourse == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startAnimActivityDownAndUp(intent, 10046);
            return;
        }
        Action1 action1 = new Action1<Integer>() {
            @Override
            public void call(Integer i) {
                RLog.d("action1 i = " + i);
                switch (i) {
                    case 1:
                        RxBus.getDefault().post(RxBean.instance(10045));
                        break;
                    case 2:
                        RxBus.getDefault().post(RxBean.instance(10043));
                        break;
                }
            }
        };
        final ReplyDialog dialog = new ReplyDialog(true, mContext, mCourse.getCode(), mCourse.getCommentId(), "", "", "", action1);
        dialog.setTitle("");
        dialog.setFool("来点评一下吧");
        dialog.setReId("");
        dialog.setTCode("");
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RxBus.getDefault().post(RxBean.instance(10043));
            }
        });
        RxBus.getDefault().post(RxBean.instance(10042));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void initViews() {
        mTvTitle = findViewById(R.id.jkxt_detail_tv_title);
        mTvCount = findViewById(R.id.jkxt_detail_tv_count);
        mTvDesc = findViewById(R.id.jkxt_detail_tv_desc);
        mTvCourseCount = findViewById(R.id.jkxt_detail_tv_course_count);
        mTvNoDataWlan = findViewById(R.id.comment_tv_no_data);
        mLlCommentTitleStick = findViewById(R.id.comment_ll_list_title_stick);
        mTvQuestionCount = findViewById(R.id.jkxt_detail_tv_question_count);
        mTvVipShadowLeft = findViewById(R.id.jkxt_detail_tv_vip_shadow_left);
        mTvVipShadowRight = findViewById(R.id.jkxt_detail_tv_vip_shadow_right);
        mTvVipShadowDesc = findViewById(R.id.jkxt_detail_tv_vip_shadow_desc);
        mTvFloatVip = findViewById(R.id.jkxt_detail_tv_float_vip);
        mRvCourse = findViewById(R.id.jkxt_detail_rv_course);
        mScrollView = findViewById(R.id.jkxt_detail_sv);
        mLlKnowledgeContainer = findViewById(R.id.jkxt_detail_ll_knowledge_container);
        mLlKnowledge = findViewById(R.id.jkxt_detail_ll_knowledge);
        mListView = findViewById(R.id.sdv_comment);
        mLlNoNet = findViewById(R.id.comment_ll_no_data);
        mLlTop = findViewById(R.id.jkxt_detail_ll_top);
        mLlVipShadowLeft = findViewById(R.id.jkxt_detail_ll_vip_shadow_left);
        mIvShare = findViewById(R.id.iv_share);
        mIvNoDataWlan = findViewById(R.id.iv_no_data);
        mIvBackTop = findViewById(R.id.comment_iv_back_top);
        mIvVipShadowBack = findViewById(R.id.jkxt_detail_iv_vip_shadow_back);
        mIvVipShadowBg = findViewById(R.id.jkxt_detail_iv_vip_shadow_bg);
        mIvVipShadowReplay = findViewById(R.id.jkxt_detail_iv_vip_shadow_replay);
        mRlVideoView = findViewById(R.id.jkxt_detail_rl_video_view);
        mRlVipShadowContainer = findViewById(R.id.jkxt_detail_rl_vip_shadow_container);
        mYbMediaPlayerFrame = findViewById(R.id.jkxt_yb_media_player);
        mLottieView = findViewById(R.id.ic_vipIcon);
        mRlShadow = findViewById(R.id.jkxt_detail_rl_shadow);
        mCustomCommentView = findViewById(R.id.view_custom_comment);
        // Has to run after mYbMediaPlayerFrame is found and before initData, because
        // initMediaPlayer works on the mMediaPlayer created here.
        initMediaPlayerView();
        CustomCommentViewBean bean = new CustomCommentViewBean();
        bean.setShowLottie(false);
        bean.setExamMode(false);
        bean.setContent("来点评一下吧");
        bean.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
        bean.setImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
            }
        });
        // The comment bar's text opens the comment dialog, and its image opens the share dialog.
        mCustomCommentView.setCustomCommentViewBean(bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isSetCustomDensity is set before super.onCreate.
        isSetCustomDensity = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dri_jkxt_detail);
        setmIsSetStaStatusBar(false);
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 the layout extends under a transparent status bar. This is why the title
            // bar and overlay back button add the status bar height on those versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        mCourseCode = getIntent().getStringExtra(DriJkxtDetailActivity.EXTRA_COURSE_CODE);
        toListPage = getIntent().getBooleanExtra(EXTRA_TO_LISTPAGE, true);
        // The order matters: views and the player come first, listeners second, and initData last,
        // because it fills all of them.
        initViews();
        setListeners();
        initData();
    }

    /**
     * Shows the sibling courses. Each item reads its own stored progress, and the current course
     * is marked as playing, finished, unplayed or with a percentage. Tapping another course
     * switches the whole page to it.
     */
    public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {
        private Context mContext;
        private ArrayList<JkxtBean.Course> mList;

        CourseAdapter(Context context, ArrayList<JkxtBean.Course> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public CourseHolder onCreateViewHolder(final ViewGroup parent, int position) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jkxt_course, parent, false);
            return new CourseHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CourseHolder holder, final int position) {
            final JkxtBean.Course course = mList.get(position);
            if (course != null) {
                String courseName = course.getName();
                if (!StringUtils.isEmpty(courseName)) {
                    // The name is split at its first space into a title and a subtitle, e.g.
                    // "Lesson3 Signals" gives "Lesson3" and "Signals". A name without a space
                    // leaves the subtitle empty.
                    int space = courseName.indexOf(" ");
                    String subName = space < 0 ? courseName : courseName.substring(0, space);
                    String subTitle = space < 0 ? "" : courseName.substring(space + 1);
                    holder.tvName.setText(subName);
                    holder.tvIntro.setText(subTitle);
                } else {
                    holder.tvName.setText("");
                    holder.tvIntro.setText("");
                }
                String img = course.getCover();
                if (!StringUtils.isEmpty(img)) {
                    ImageUtils.loadImage(mContext, img, holder.ivCover, R.drawable.banner_default);
                }
                holder.tvTime.setText(course.getTime());
                //播放进度
                String key = "jkxt_progress_{code}";
                // Each item reads its percent from the store the progress timer writes, under the
                // key for its own code.
                key = key.replace("{code}", course.getCode());
                String obj = ExamDao.getInstance().getKvValue(key, null);
                int objTemp = StringUtils.toInt(obj);
                if (mCourse.getCode() != null && mCourse.getCode().equals(course.getCode())) {
                    // The current course shows the playing icon while the player runs. Otherwise
                    // it shows the finished icon at 100, the unplayed icon at 0, or the percent,
                    // e.g. 37 gives "37%".
                    if (mMediaPlayer != null && mIsPlaying) {
                        holder.tvPlaying.setText("");
                        holder.tvPlaying.setBackgroundResource(R.drawable.playing);
                    } else if (objTemp == 100) {
                        holder.tvPlaying.setText("");
                        holder.tvPlaying.setBackgroundResource(R.drawable.complete_play);
                    } else if (objTemp == 0) {
                        holder.tvPlaying.setText("");
                        holder.tvPlaying.setBackgroundResource(R.drawable.no_play);
                    } else {
                        holder.tvPlaying.setText(objTemp + "%");
                        holder.tvPlaying.setBackgroundResource(R.drawable.no_play);
                    }
                    holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.tvIntro.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    holder.tvName.setTypeface(Typeface.DEFAULT);
                    holder.tvIntro.setTypeface(Typeface.DEFAULT);
                    if (objTemp == 100) {
                        holder.tvPlaying.setText("");
                        holder.tvPlaying.setBackgroundResource(R.drawable.complete_play);
                    } else if (objTemp == 0) {
                        holder.tvPlaying.setText("");
                        holder.tvPlaying.setBackgroundResource(R.drawable.no_play);
                    } else {
                        holder.tvPlaying.setText(objTemp + "%");
                        holder.tvPlaying.setBackgroundResource(R.drawable.no_play);
                    }
                }
                // The widths are taken from the first bound holder. If that holder was not laid
                // out yet they read 0, and the scroll code falls back to 152dp and 144dp.
                if (mRelWidth == 0) {
                    mRelWidth = holder.llContainer.getWidth();
                }
                if(mFullWidth == 0){
                    mFullWidth = holder.itemView.getWidth();
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current course does nothing. For another course the page
                        // scrolls to the top over 250 ms, and only when that ends is the player
                        // rebuilt and initData run for the new code.
                        if (!mCourseCode.equals(course.getCode())) {
                            ObjectAnimator animator = ObjectAnimator.ofInt(mScrollView, "scrollY", 0);
                            AnimatorSet set = new AnimatorSet();
                            set.play(animator);
                            set.setDuration(250);
                            set.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mCourseCode = course.getCode();
                                    if (mMediaPlayer != null) {
                                        mMediaPlayer.destroy();
                                        mMediaPlayer = null;
                                    }
                                    mYbMediaPlayerFrame.removeAllViews();
                                    mYbMediaPlayerFrame.recreatePlayer(DriJkxtDetailActivity.this);
                                    initMediaPlayerView();
                                    initData();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                            set.start();
                            int itemWidth = mFullWidth;
                            int fullWidth = mRelWidth;
                            if (itemWidth == 0) {
                                itemWidth = ScreenUtils.dip2px(DriJkxtDetailActivity.this, 152);
                            }
                            if (fullWidth == 0) {
                                fullWidth = ScreenUtils.dip2px(DriJkxtDetailActivity.this, 144);
                            }
                            // While the page scrolls up, the strip centres the tapped item using
                            // the same formula as initCourseList.
                            int distance = itemWidth * position +
                                    mRvCourse.getPaddingLeft() - (BaseVariable.WIDTH - fullWidth) / 2
                                    - mRvCourse.computeHorizontalScrollOffset();
                            mRvCourse.smoothScrollBy(distance, 0);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return mList != null ? mList.size() : 0;
        }

        class CourseHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvIntro;
            TextView tvTime;
            ImageView ivCover;
            TextView tvPlaying;
            LinearLayout llContainer;

            CourseHolder(View itemView) {
                super(itemView);
                tvPlaying = itemView.findViewById(R.id.jkxt_course_iv_playing);
                ivCover = itemView.findViewById(R.id.jkxt_course_iv_cover);
                tvName = itemView.findViewById(R.id.jkxt_course_tv_name);
                tvIntro = itemView.findViewById(R.id.jkxt_course_tv_intro);
                tvTime = itemView.findViewById(R.id.jkxt_course_tv_time);
                llContainer = itemView.findViewById(R.id.jkxt_course_ll_container);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing with the activity keeps the video from playing in the background.
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the player is destroyed.
        stopProgressTimer();
        if (mMediaPlayer != null) {
            mMediaPlayer.destroy();
        }
    }

    //更新播放进度
    private void startProgressTimer() {
        // A VIP course already marked 100 percent needs no tracking, so no timer is started.
        String key = "jkxt_progress_{code}";
        key = key.replace("{code}", mCourse.getCode());
        String obj = ExamDao.getInstance().getKvValue(key, null);
        int objTemp = StringUtils.toInt(obj);
        if (objTemp == 100 && AppUtils3.hasVipAccess()) {
            return;
        }
        //防止出现多个timer的情况
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Ticks at once and then every second. Each tick hops to the UI thread before it reads the
        // player.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                DriJkxtDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mMediaPlayer == null) {
                                return;
                            }
                            int position = mMediaPlayer.getCurrentPosition();
                            Log.e("AAAAA", "updateProgress: " + position);
                            if (!AppUtils3.hasVipAccess()) {
                                //非会员，试看到时间以后停止播放并显示遮罩
                                if (mCourse != null && position / 1000 >= StringUtils.toInt(mCourse.getTryTime())) {
                                    // Without VIP access the trial limit is enforced, e.g. a 180 s
                                    // trial stops at position 180500 ms, since 180500 / 1000 =
                                    // 180. No progress is saved for these users.
                                    showNoVipShadow();
                                    mMediaPlayer.stop();
                                }
                                return;
                            }
                            int duration = mMediaPlayer.getDuration();
                            // A duration of exactly 1 is skipped, so no percent is computed from
                            // it.
                            if (duration == 1) {
                                return;
                            }
                            Log.e("AAAAA", "duration: " + duration);
                            // Percent of the duration, clamped to 0–100, with values just above 0
                            // raised to 1, so a started video never stores 0 and look unplayed.
                            // E.g. 45000 ms of 300000 gives 15.0, stored as 15.
                            double result = (double) position * 100 / duration;
                            if (result >= 100) {
                                result = 100;
                            } else if (result <= 0) {
                                result = 0;
                            } else if (result <= 1) {
                                result = 1;
                            }
                            if (mCourse != null) {
                                // Saves the millisecond position for resume and the percent for
                                // the strip. onPlayComplete later overwrites the percent with 100.
                                AppKvUtils.putObject("jkxt_progress_position_{code}"
                                                .replace("{code}", mCourse.getCode()),
                                        position);
                                AppKvUtils.putObject("jkxt_progress_{code}"
                                                .replace("{code}", mCourse.getCode()),
                                        (int) Math.floor(result));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Exposes a view's layout width as the property "trueWidth", so ObjectAnimator can animate it.
     * Each set writes the width and requests layout.
     */
    private static class ViewWrapper {
        private View mTarget;

        ViewWrapper(View target) {
            mTarget = target;
        }

        public int getTrueWidth() {
            return mTarget.getLayoutParams().width;
        }

        @SuppressLint("AnimatorKeep")
        public void setTrueWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }
    }

    /**
     * Plays the current course. For an http URL, a cached file named by the URL's MD5 in the video
     * cache folder is preferred. Without such a file, being offline shows a toast and stops, while
     * being online streams through doPlayByNet. Local files first ask for storage permission.
     */
    private void doPreviewPlayClicked() {
        if (mCourse != null && !StringUtils.isEmpty(mCourse.getUrl())) {
            String path = mCourse.getUrl();
            if (path.startsWith("http")) {
                String encryptFileName = SecretUtils.MD5(mCourse.getUrl());
                File file = new File(PathUtils.getVideoCacheDir(mContext), encryptFileName);
                if (file.exists()) {
                    path = file.getPath();
                } else if (!AppToolUtils.isNetworkAvailable()) {
                    CustomToast.getInstance(getApplicationContext()).showToast("当前网络似乎出了点问题");
                    return;
                }
            }
            if (path.startsWith("http")) {
                doPlayByNet();
            } else {
                String finalPath = path;
                PermissionUtils.requestPermissions(DriJkxtDetailActivity.this, new Action1<Permission>() {
                    @Override
                    public void call(Permission result) {
                        if (result.granted) {
                            // With permission granted, the local file plays, and VIP users resume
                            // at their saved position unless the course is marked complete.
                            mMediaPlayer.playVideo(new VideoInfo(finalPath));
                            //恢复播放进度
                            if (AppUtils3.hasVipAccess()) {
                                String keyTemp = "jkxt_progress_{code}";
                                keyTemp = keyTemp.replace("{code}", mCourse.getCode());
                                String currentPro = ExamDao.getInstance().getKvValue(keyTemp, null);
                                int currentProTemp = StringUtils.toInt(currentPro);
                                if (currentProTemp != 100) {
                                    keyTemp = "jkxt_progress_position_{code}";
                                    keyTemp = keyTemp.replace("{code}", mCourse.getCode());
                                    String p = ExamDao.getInstance().getKvValue(keyTemp, null);
                                    int ppTemp = StringUtils.toInt(p);
                                    mMediaPlayer.seekTo(ppTemp);
                                }
                            }
                        } else {
                            // A dialog appears only after a permanent denial. Its left button
                            // opens this app's system settings page, and its right button falls
                            // back to streaming.
                            if (!result.shouldShowRequestPermissionRationale) {
                                CustomDialogBean bean = new CustomDialogBean();
                                bean.setTitle(getString(R.string.permission_toast));
                                bean.setContent("该视频无法本地播放，因您未开启权限");
                                bean.setLeftButton("");
                                bean.setLeftClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPlayWithPermissionDialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setData(Uri.parse("package:" + BaseVariable.PACKAGE_NAME));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        DriJkxtDetailActivity.this.startActivity(intent);
                                    }
                                });
                                bean.setRightButton("");
                                bean.setRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPlayWithPermissionDialog.dismiss();
                                        doPlayByNet();
                                    }
                                });
                                mPlayWithPermissionDialog = new NewCustomDialog(mContext, bean);
                                mPlayWithPermissionDialog.show();
                            }
                        }
                    }

                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Cancels both the task and the Timer, and nulls both so startProgressTimer can create a fresh
     * pair.
     */
    private void stopProgressTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Resizes only when the state actually changes.
     */
    private void switchVideoContainer(boolean isFull) {
        if (mIsFullScreenNow == isFull) {
            return;
        }
        mIsFullScreenNow = isFull;
        updateVideoZoneSize(isFull);
    }

    /**
     * Fullscreen hides the comment bar and lets the player fill its parent. Normal mode uses the
     * stored 16:9 height. An ExoMediaPlayer is told to lay out its video again for the new size.
     */
    private void updateVideoZoneSize(boolean isFull) {
        mCustomCommentView.setVisibility(isFull ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams videoViewParams = mYbMediaPlayerFrame.getLayoutParams();
        videoViewParams.height = isFull ? ViewGroup.LayoutParams.MATCH_PARENT : mVideoZoneNormalHeight;
        mYbMediaPlayerFrame.setLayoutParams(videoViewParams);
        if (mMediaPlayer instanceof ExoMediaPlayer) {
            ((ExoMediaPlayer) mMediaPlayer).updateVideoLayout();
        }
    }

    /**
     * 获取当前播放视频索引位置
     */
    private void updateCurrentPosition() {
        // Stores the index of the current course among the sibling codes. If it is not found,
        // mCurrentPosition keeps its old value.
        String childCourse = mCourse.getBrother() == null ? mCourse.getCode() : mCourse.getBrother();
        String[] courseCodes = childCourse.split(",");
        for (int i = 0; i < courseCodes.length; i++) {
            JkxtBean.Course course = mCourseMap.get(courseCodes[i]);
            if (course != null) {
                if (course.getCode() != null && course.getCode().equals(mCourse.getCode())) {
                    mCurrentPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * 更新播放器列表
     */
    private void updateMediaVideoListData() {
        // idx counts only the courses found in mCourseMap, so each VideoInfo index equals its
        // position in mVideoInfoList and in mCourseCodeList.
        String childCourse = mCourse.getBrother() == null ? mCourse.getCode() : mCourse.getBrother();
        String[] courseCodes = childCourse.split(",");
        mVideoInfoList = new ArrayList<>();
        mCourseCodeList = new ArrayList<>();
        int idx = 0;
        for (int i = 0; i < courseCodes.length; i++) {
            JkxtBean.Course course = mCourseMap.get(courseCodes[i]);
            if (course != null) {
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setIndex(idx);
                videoInfo.setTitle(course.getName());
                videoInfo.setUrl(course.getUrl());
                videoInfo.setCover(course.getCover());
                mVideoInfoList.add(videoInfo);
                mCourseCodeList.add(course.getCode());
                idx++;
            }
        }
        mMediaPlayer.setVideoListData(mVideoInfoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resumes postComment after the login started with request code 10046, provided the user
        // is now logged in.
        if (requestCode == 10046 && UserSession.isLoggedIn()) {
            postComment();
        }
    }

    /**
     * The first source error on a matching URL replays a copy of the current VideoInfo with a
     * rewritten URL. Any other error, a repeat of the first, or an exception while checking is
     * reported through PlayErrorUtils.
     */
    public void sendException(ExoPlaybackException e) {
        try {
            if (PlayErrorUtils.isSourceError(e) && mVideoInfoList.get(mCurrentPosition).getUrl().contains("")) {
                if (isFirst) {
                    isFirst = false;
                    VideoInfo videoInfo = mVideoInfoList.get(mCurrentPosition);
                    VideoInfo video = new VideoInfo();
                    video.setIndex(videoInfo.getIndex());
                    video.setTitle(videoInfo.getTitle());
                    video.setResId(videoInfo.getResId());
                    video.setCover(videoInfo.getCover());
                    video.setUrl(videoInfo.getUrl().replace("", ""));
                    mMediaPlayer.playVideo(video);
                } else {
                    PlayErrorUtils.reportPlayError(mMediaPlayer, e);
                }
            } else {
                PlayErrorUtils.reportPlayError(mMediaPlayer, e);
            }
        } catch (Exception e1) {
            PlayErrorUtils.reportPlayError(mMediaPlayer, e);
        }
    }

}
