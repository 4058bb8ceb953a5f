/*
 * Shows the detail page of one question album: cover, name, tags, star rating, introduction, the
 * album's questions and a horizontal row of recommended albums, plus a bottom bar that either
 * starts exercises or offers a purchase. The album comes in one of two ways. From a list screen it
 * arrives as a serialized bean and is drawn at once; otherwise only its code arrives, so stored
 * VIP album codes are read, the album list is fetched from cache or network, searched for that
 * code and then checked for access. The canUse flag picks between the full question list with
 * study buttons and a locked three-question preview with purchase, login and rewarded-video
 * entries. Finishing a rewarded video adds one to a per-day counter and unlocks the album on the
 * current screen.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.user.VipRecordApi;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.VipVerifyBean;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.module.license.adapter.AlbumExamAdapter;
import com.dortazo.app.module.license.adapter.AlbumRecommendAdapter;
import com.dortazo.app.module.license.bean.ExamAlbumBean;
import com.dortazo.app.module.license.bean.NewExamAlbumBean;
import com.dortazo.app.module.license.bean.QuestionResultBean;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.type.ADType;
import com.dortazo.app.type.ADsType;
import com.dortazo.app.utils.AdStatisticsUtils;
import com.dortazo.app.utils.AdSurveyReporter;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.utils.AppUtils3;
import android.support.v7.widget.DividerItemDecoration;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.RatingBar;
import com.dortazo.app.widget.ZoomScrollView;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseVideoAdCallBack;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 新题库专辑详情页
 */
public class NewAlbumDetailActivity extends BaseActivity {

    // ── 顶部区域 ──
    private ZoomScrollView scrollView;
    private RelativeLayout coverLayout;
    private LinearLayout titleBar;
    private TextView titleText;
    private ImageView coverImage;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView albumNameText;
    private TextView questionCountText;

    // ── 专辑信息区 ──
    private TextView albumTitleText;
    private TextView tagText;
    private TextView subtitleText;
    private TextView starText;
    private RatingBar ratingBar;

    // ── 简介区 ──
    private TextView introText;

    // ── 预览/题目区 ──
    private ImageView previewImage;
    private TextView previewHint;
    private RecyclerView examRecycler;
    private TextView watchAdText;

    // ── 推荐区 ──
    private LinearLayout recommendLayout;
    private RecyclerView recommendRecycler;

    // ── 底部操作栏 ──
    private LinearLayout bottomBar;
    private LinearLayout purchaseLayout;
    private LinearLayout studyLayout;
    private TextView buyButton;
    private TextView startExerciseText;
    private TextView studyModeText;

    // ── 展开/收起 ──
    private RelativeLayout expandLayout;
    private ImageView expandIcon;
    /**
     * Tracks whether the introduction is currently shown in full; flipped only by the expand
     * control in onClick.
     */
    private boolean introExpanded = false;

    // ── 分享 ──
    private MoreDialog moreDialog;

    // ── 数据 ──
    private boolean canUse;
    /**
     * The album being shown. It comes from the intent, and parseAlbumList may replace it with the
     * matching entry of a fetched list. When it is still null at refresh time, the activity
     * finishes itself.
     */
    private NewExamAlbumBean.DataBean album;
    /**
     * Names the screen that opened this one. The two list-screen values make initData draw the
     * passed album at once; any other value, null included, takes the fetch path.
     */
    private String preActivityName;
    /**
     * Album code passed on its own when no bean is given. parseAlbumList searches by it only while
     * album is null.
     */
    private String albumCode;
    /**
     * Full set of recommended albums, either from the intent or rebuilt by parseAlbumList. It is
     * handed on unchanged to each recommended album that is opened.
     */
    private List<NewExamAlbumBean.DataBean> recommendAlbums;

    /**
     * Album codes the stored VIP record grants. Any album whose code is listed here counts as
     * usable.
     */
    private List<String> vipAlbumCodes = new ArrayList<>();
    /**
     * Set once the event for key 50012 arrives. After that, loadVipInfo only re-checks access and
     * no longer fetches the album list.
     */
    private boolean vipLoaded = false;

    /**
     * Copy of recommendAlbums without the current album, backing the recommend adapter; it is
     * filled only when the album is usable.
     */
    private List<NewExamAlbumBean.DataBean> recommendList;
    private AlbumRecommendAdapter recommendAdapter;

    /**
     * Rows shown by the exam adapter. It holds every found question when the album is usable and
     * at most three locked ones otherwise.
     */
    private List<QuestionResultBean> examList;
    private AlbumExamAdapter examAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before listeners are set, and listeners before initData, because each
        // step uses what the previous one created. initData reads the fields that initBaseData
        // fills from the intent extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album_detail);
        setmIsSetStaStatusBar(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw under a transparent status bar, so the cover image fills the
            // top of the screen behind the status icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // The extras are optional. Without them every field stays null or false, and refreshViews
        // or checkPurchased will then finish the activity because album is null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            album = (NewExamAlbumBean.DataBean) extras.getSerializable("data");
            // Unchecked cast: whatever list was stored under this key is used as recommended
            // albums as-is.
            recommendAlbums = (List<NewExamAlbumBean.DataBean>) extras.getSerializable("recommend_list");
            canUse = extras.getBoolean("is_can_use", false);
            preActivityName = extras.getString("pre_activity_name");
            albumCode = extras.getString("album_code");
        }
    }

    @Override
    protected void initViews() {
        scrollView = findViewById(R.id.activity_new_album_detail_zscrollv);
        coverLayout = findViewById(R.id.activity_new_album_detail_rl_top);
        titleBar = findViewById(R.id.activity_new_album_detail_title_bar);
        titleText = findViewById(R.id.album_detail_top_title_tv);
        coverImage = findViewById(R.id.activity_new_album_detail_iv_cover);
        backButton = findViewById(R.id.activity_new_album_detail_back);
        shareButton = findViewById(R.id.album_detail_top_shared);
        albumNameText = findViewById(R.id.activity_new_album_detail_tv_album_name);
        questionCountText = findViewById(R.id.activity_new_album_detail_tv_exam_counts);
        albumTitleText = findViewById(R.id.activity_new_album_title);
        tagText = findViewById(R.id.activity_new_album_tag);
        subtitleText = findViewById(R.id.activity_new_album_sub_title);
        starText = findViewById(R.id.activity_new_album_tv_star);
        ratingBar = findViewById(R.id.activity_new_album_rb_star);
        introText = findViewById(R.id.activity_new_album_tv_content);
        previewImage = findViewById(R.id.activity_new_album_iv_preview);
        previewHint = findViewById(R.id.activity_new_album_tv_preview);
        examRecycler = findViewById(R.id.activity_new_album_detail_exam_rv);
        recommendLayout = findViewById(R.id.activity_new_album_detail_recommend);
        bottomBar = findViewById(R.id.activity_new_album_detail_buttons_layout);
        recommendRecycler = findViewById(R.id.activity_new_album_detail_recommend_exam_rv);
        purchaseLayout = findViewById(R.id.activity_new_album_detail_purchase);
        buyButton = findViewById(R.id.activity_new_album_detail_purchase_btn);
        studyLayout = findViewById(R.id.activity_new_album_detail_study);
        startExerciseText = findViewById(R.id.activity_new_album_detail_start_btn);
        studyModeText = findViewById(R.id.activity_new_album_detail_read_btn);
        expandLayout = findViewById(R.id.activity_new_album_detail_expand_rl);
        expandIcon = findViewById(R.id.activity_new_album_detail_expand_iv);
        watchAdText = findViewById(R.id.activity_new_album_detail_watch_ad_tv);

        // Makes the cover area a square whose side is BaseVariable.WIDTH.
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
        coverParams.height = BaseVariable.WIDTH;
        coverParams.width = BaseVariable.WIDTH;
        coverLayout.setLayoutParams(coverParams);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        startExerciseText.setOnClickListener(this);
        studyModeText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        watchAdText.setOnClickListener(this);

        // Scrolling drives two effects. The title bar switches to a light style once the offset
        // passes 358dp, and the bottom bar fades in over the first 400 pixels.
        scrollView.setScrollViewListener(new ZoomScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(ZoomScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Past the threshold the bar turns white with dark icons and shows the title;
                // below it the cover background and white icons come back and the title is hidden.
                if (y >= ScreenUtils.dip2px(mContext, 358)) {
                    titleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_white));
                    backButton.setImageResource(R.drawable.ic_back_black);
                    shareButton.setImageResource(R.drawable.ic_more_black);
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_cove_bg));
                    backButton.setImageResource(R.drawable.ic_back_white);
                    shareButton.setImageResource(R.drawable.ic_more_white);
                    titleText.setVisibility(View.INVISIBLE);
                }

                // The opacity grows linearly and is capped at 1. For example, y = 200 gives 0.5
                // and y = 600 gives 1.
                float alpha = y / 400f;
                if (alpha > 1f) alpha = 1f;

                // Below half opacity the buttons of the visible bar ignore taps, so a nearly
                // invisible bar cannot be pressed. For example, y = 100 gives 0.25, and the
                // buttons stay unclickable.
                if (alpha < 0.5) {
                    if (canUse) {
                        studyModeText.setClickable(false);
                        startExerciseText.setClickable(false);
                    } else {
                        buyButton.setClickable(false);
                    }
                } else {
                    if (canUse) {
                        studyModeText.setClickable(true);
                        startExerciseText.setClickable(true);
                    } else {
                        buyButton.setClickable(true);
                    }
                }

                // Only the bar that matches canUse is faded, since refreshViews hides the other
                // one.
                if (canUse) {
                    studyLayout.setAlpha(alpha);
                } else {
                    purchaseLayout.setAlpha(alpha);
                }
            }
        });

        // 看视频按钮状态：达到每日上限时置灰提示
        if (StringUtils.toInt(ExamDao.getInstance().getKvValue("daily_video_ad_count_" + categoryCode + UserSession.getSqh(), new Date())) >= MAX_DAILY_AD_COUNT) {
            // Today's count for this category and user has reached the limit, so the
            // rewarded-video entry is greyed out and points to VIP instead. The text is set only
            // here, when listeners are attached.
            watchAdText.setTextColor(Color.parseColor("#999999"));
            watchAdText.setText("今日次数已用尽，可通过购买VIP立即观看哟~");
        } else {
            watchAdText.setTextColor(Color.parseColor("#0795fe"));
            watchAdText.setText("观看一段小视频，免费解锁该专辑");
        }
    }

    @Override
    protected void initData() {
        // The recommend row scrolls horizontally and starts empty; refreshViews fills it.
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(mContext);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendList = new ArrayList<NewExamAlbumBean.DataBean>();
        recommendAdapter = new AlbumRecommendAdapter(mContext, recommendList);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new AlbumRecommendAdapter.AlbumRecommendItemClickListener() {
            @Override
            public void onItemClick(View view, Integer pos) {
                // Access for the tapped album follows the same three rules as checkPurchased: a
                // price that parses to 0, the permission check, or its code being among the VIP
                // codes.
                NewExamAlbumBean.DataBean itemAlbum = recommendList.get(pos);
                if (itemAlbum != null) {
                    boolean isFree = (StringUtils.string2float(itemAlbum.getPrice()) == 0);
                    boolean itemCanUse = isFree;
                    if (AppUtils3.hasZtxxPermission()) itemCanUse = true;
                    if (vipAlbumCodes.contains(itemAlbum.getAlbumCode())) itemCanUse = true;

                    Intent intent = new Intent(mContext, NewAlbumDetailActivity.class);
                    intent.putExtra("is_can_use", itemCanUse);
                    intent.putExtra("data", itemAlbum);
                    intent.putExtra("recommend_list", (Serializable) recommendAlbums);
                    // Opening the new detail screen with this name makes it draw the passed album
                    // at once. Finishing this one keeps the detail screens from stacking up.
                    intent.putExtra("pre_activity_name", "new_album_detail_activity");
                    startAnimActivity(intent);
                    finish();
                }
            }
        });

        // The list sits inside the outer scroll view, so it does not scroll vertically itself and
        // it is kept from taking focus.
        LinearLayoutManager examLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        examRecycler.setLayoutManager(examLayoutManager);
        examList = new ArrayList<>();
        examAdapter = new AlbumExamAdapter(mContext, examList);
        examRecycler.setAdapter(examAdapter);
        examRecycler.setFocusable(false);
        examRecycler.setFocusableInTouchMode(false);
        examAdapter.setOnItemClickListener(new AlbumExamAdapter.ExamItemClickListener() {
            @Override
            public void onItemClick(View view, Integer pos) {
                // Rows of a locked album do nothing when tapped.
                if (!canUse) return;
                QuestionResultBean result = examList.get(pos);
                if (result != null) {
                    Intent newIntent = new Intent(mContext, ExerciseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("skip_exercise_result", true);
                    bundle.putString("tittle", album.getAlbumName());
                    bundle.putString("baseid", album.getExamCodes());
                    // Passes the tapped question's id along with the whole album's ids, so the
                    // exercise screen opens at that question.
                    bundle.putString("target_baseid", result.getBaseID());
                    newIntent.putExtras(bundle);
                    startAnimActivity(newIntent);
                }
            }
        });
        examRecycler.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        // Coming from an album list, the passed bean is drawn right away with the access flag from
        // the intent. The hit count is posted, and an event with key 20013 carries the hit plus
        // one, for example "12" becomes "13". Any other caller gets the VIP and album-fetch path,
        // keyed by albumCode.
        if ("new_album_activity".equals(preActivityName) || "new_album_detail_activity".equals(preActivityName)) {
            refreshViews();
            AppUtils3.postAlbumHit(album.getAlbumCode());
            ExamAlbumBean.DataBean dataBean = new ExamAlbumBean.DataBean();
            dataBean.setAlbumCode(album.getAlbumCode());
            // Fills albumCode from the bean so both fields name the same album.
            if (albumCode == null) albumCode = album.getAlbumCode();
            int hitCount = StringUtils.toInt(album.getHit()) + 1;
            dataBean.setHit(StringUtils.toStr(hitCount));
            RxBus.getDefault().post(RxBean.instance(20013, dataBean));
        } else {
            loadVipInfo();
            AppUtils3.postAlbumHit(albumCode);
        }

        // The event with key 50012 re-reads the stored VIP codes and re-checks access on the album
        // already loaded.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) return;
                if (rxBean.getKey() == 50012) {
                    vipLoaded = true;
                    loadVipInfo();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_new_album_detail_start_btn:
                Intent intent = new Intent(mContext, ExerciseActivity.class);
                Bundle bundle = new Bundle();
                // Practice mode with the result screen skipped. Study mode instead passes the
                // STUDY_MODE flag on the intent itself, next to the bundle.
                bundle.putBoolean("skip_exercise_result", true);
                bundle.putString("tittle", album.getAlbumName());
                bundle.putString("baseid", album.getExamCodes());
                intent.putExtras(bundle);
                startAnimActivity(intent);
                break;
            case R.id.activity_new_album_detail_read_btn: // 学习模式
                Intent newIntent = new Intent(mContext, ExerciseActivity.class);
                Bundle newBundle = new Bundle();
                newBundle.putString("tittle", album.getAlbumName());
                newBundle.putString("baseid", album.getExamCodes());
                newIntent.putExtra("STUDY_MODE", true);
                newIntent.putExtras(newBundle);
                startAnimActivity(newIntent);
                break;
            case R.id.activity_new_album_detail_purchase_btn:
                checkLoginAndOpen();
                break;
            case R.id.activity_new_album_detail_buttons_layout:
                // Tapping the bar background closes the page with the slide-up animation. Taps on
                // its buttons are handled by their own cases.
                finish();
                overridePendingTransition(R.anim.anim_up_in, R.anim.anim_up_out);
                break;
            case R.id.activity_new_album_detail_back:
                onBackPressed();
                break;
            case R.id.album_detail_top_shared:
                showMoreDialog();
                break;
            case R.id.activity_new_album_iv_preview: // 点击预览图区域跳转VIP
                checkLoginAndOpen();
                break;
            case R.id.activity_new_album_detail_expand_rl: // 简介展开/收起
                // Collapsing brings back the 6-line limit, a 10dp bottom margin and the expand
                // background. Expanding allows up to 100 lines with a 20dp margin.
                if (introExpanded) {
                    introExpanded = false;
                    expandLayout.setBackgroundResource(R.drawable.album_detail_right_expand_bottom);
                    introText.setMaxLines(6);
                    RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) introText.getLayoutParams();
                    rightLayoutParams.bottomMargin = ScreenUtils.dip2px(mContext, 10);
                    introText.setLayoutParams(rightLayoutParams);
                    expandIcon.setImageResource(R.drawable.album_store_detail_school_pack);
                } else {
                    introExpanded = true;
                    expandLayout.setBackgroundResource(R.color.color_cove_bg);
                    introText.setMaxLines(100);
                    RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) introText.getLayoutParams();
                    rightLayoutParams.bottomMargin = ScreenUtils.dip2px(mContext, 20);
                    introText.setLayoutParams(rightLayoutParams);
                    expandIcon.setImageResource(R.drawable.album_store_detail_school_unpack);
                }
                break;
            case R.id.activity_new_album_detail_watch_ad_tv: // 看视频免费观看
                // 每日上限检查，通过后直接播广告
                if (StringUtils.toInt(ExamDao.getInstance().getKvValue("daily_video_ad_count_" + categoryCode + UserSession.getSqh(), new Date())) < MAX_DAILY_AD_COUNT) {
                    // The count is read again at tap time, so the ad does not play once today's
                    // limit is reached, even if the label was set earlier.
                    showRewardVideo();
                }
                break;
        }
    }

    // ── 内部方法 ──

    /**
     * 检查登录状态，未登录跳登录页，已登录跳转VIP中心
     */
    private void checkLoginAndOpen() {
        // Not logged in opens the login screen; logged in goes on to the VIP page.
        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            overridePendingTransition(R.anim.push_right_in, R.anim.model_set_pushin);
        } else {
            jumpToVip();
        }
    }

    /**
     * 记录一次看视频广告并解锁专辑
     */
    private void recordDailyVideoAd() {
        // Adds one to today's counter for this category and user. The entry expires at
        // TimeUtils.getDayEndTime(), and reads pass the current date. For example, a stored 4
        // becomes 5, which then meets MAX_DAILY_AD_COUNT and blocks further plays.
        int dailyCount = StringUtils.toInt(ExamDao.getInstance().getKvValue("daily_video_ad_count_" + categoryCode + UserSession.getSqh(), new Date()));
        AppKv appKv = new AppKv();
        appKv.setAppKey("daily_video_ad_count_" + categoryCode + UserSession.getSqh());
        appKv.setAppVal(StringUtils.toStr(dailyCount + 1));
        appKv.setAppExp(TimeUtils.getDayEndTime());
        ExamDao.getInstance().saveAppKv(appKv);

        // Unlocks only the current screen: canUse is set in memory and the page is redrawn with
        // the full list, then scrolled back to the top.
        canUse = true;
        refreshViews();
        if (scrollView != null) scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 获取专辑信息
     */
    private void fetchAlbumData() {
        // First tries the cached "exam_album" data. If that is empty, not a success, or lacks the
        // target album, it falls back to VipRecordApi.fetchExamAlbumCached.
        YBNetCacheHandler.fetchData("exam_album", new YBNetCacheComplete() {
            @Override
            public void callBack(Object data) {
                boolean showVipAlbums = false;
                if (data != null && !StringUtils.isEmpty(StringUtils.toStr(data))) {
                    JsonObject myJsonObject = JsonUtils.fromJson(data, JsonObject.class);
                    if (myJsonObject != null && AppUtils3.isSuccess(myJsonObject)) {
                        if (parseAlbumList(myJsonObject)) {
                            showVipAlbums = true;
                            checkPurchased();
                        }
                    }
                }
                if (!showVipAlbums) {
                    VipRecordApi.fetchExamAlbumCached(0L, new YBNetCacheComplete() {
                        @Override
                        public void callBack(Object data) {
                            if (data != null) {
                                JsonObject myJsonObject = JsonUtils.fromJson(data, JsonObject.class);
                                if (myJsonObject == null) return;
                                if (AppUtils3.isSuccess(myJsonObject)) {
                                    // Unlike the cache path, this one calls checkPurchased even
                                    // when the album was not found. In that case album may still
                                    // be null, and the activity then finishes.
                                    parseAlbumList(myJsonObject);
                                    checkPurchased();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载VIP专辑权限信息
     */
    private void loadVipInfo() {
        // VIP codes come from the stored VIP object for the current user. If that object or its
        // list is missing, the previous codes are kept.
        VipVerifyBean vipVerifyBean = (VipVerifyBean) AppKvUtils.getAppObject("yb_vip_info_" + UserSession.getSqh(), null, VipVerifyBean.class);
        if (vipVerifyBean != null && vipVerifyBean.getData() != null && vipVerifyBean.getData().getExamAblum() != null) {
            vipAlbumCodes.clear();
            vipAlbumCodes.addAll(vipVerifyBean.getData().getExamAblum());
        }
        // Before the 50012 event the album list is fetched, which ends in checkPurchased. After
        // it, access is checked again on the album already loaded.
        if (vipLoaded) {
            checkPurchased();
        } else {
            fetchAlbumData();
        }
    }

    private void jumpToVip() {
        // The VIP page opens only for users who lack the permission; users who have it see no
        // effect.
        if (!AppUtils3.hasZtxxPermission()) {
            AppUtils3.openUrl(mContext, "dortazo://vip");
        }
    }

    /**
     * 加载激励视频广告（穿山甲）
     */
    private void loadVideoAd() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("appId", "YOUR_CSJ_APP_ID");
        params.put("posId", "YOUR_CSJ_POS_ID");
        params.put("userId", "");
        params.put("title", "驾考一点通");
        params.put("activity", mContext);

        // One request is recorded before loading. Showing the ad records success and show, and a
        // click or an error records its own kind.
        recordAdStat(AdStatisticsUtils.Option.request);
        BaseAdUtils.doLoadVideoAd(mContext, params, new BaseVideoAdCallBack() {
            @Override
            public void onAdShow() {
                recordAdStat(AdStatisticsUtils.Option.success);
                recordAdStat(AdStatisticsUtils.Option.show);
                StatService.onEvent(mContext, "request_csj_jlad_suc_count", "pass", 1);
            }

            @Override
            public void onAdVideoClick() {
                recordAdStat(AdStatisticsUtils.Option.click);
            }

            @Override
            public void onVideoComplete() {
                // Only a completed video counts toward the daily limit and unlocks the album.
                // Closing early leaves both untouched.
                recordDailyVideoAd();
            }

            @Override
            public void onVideoError() {
                recordAdStat(AdStatisticsUtils.Option.error);
                StatService.onEvent(mContext, "request_csj_jlad_err_count", "pass", 1);
                CustomToast.getInstance(mContext).showFailureText("请检查您的网络");
            }

            @Override
            public void onAdClose() {
            }
        }, 5);
        StatService.onEvent(mContext, "request_csj_jlad_count", "pass", 1);
    }

    /**
     * 根据购买状态刷新界面
     */
    private void checkPurchased() {
        // A missing album ends the page, since nothing can be drawn.
        if (album == null) {
            animFinish();
            return;
        }
        // Access is only ever granted here, never taken back. Any one of three checks is enough: a
        // price that parses to 0 (for example "0.00"), the permission check, or the album code in
        // vipAlbumCodes.
        if (!canUse) {
            if (StringUtils.string2float(album.getPrice()) == 0) {
                canUse = true;
            }
            if (AppUtils3.hasZtxxPermission()) {
                canUse = true;
            }
            if (vipAlbumCodes.contains(album.getAlbumCode())) {
                canUse = true;
            }
        }
        refreshViews();
    }

    /**
     * 刷新界面所有元素
     */
    private void refreshViews() {
        // This is the one place that draws the page from album and canUse, so every path that
        // changes either one ends here.
        if (album == null) {
            animFinish();
            return;
        }

        // 标题
        titleText.setText(album.getAlbumName());

        // 封面
        ImageUtils.loadImage(mContext, album.getAlbumCover(), coverImage);

        // 专辑名
        albumNameText.setText(album.getAlbumName());

        // 专辑标题
        albumTitleText.setText(album.getAlbumName());

        // 标签
        tagText.setText(StringUtils.replaceStr(album.getAlbumTag(), ",", "/"));

        // 副标题
        subtitleText.setText(album.getAlbumTitle());

        // 简介
        introText.setText(album.getAlbumIntro());
        // The line count is known only after layout, so the check is posted to run then. Over 5
        // lines, the text is capped at 6 and the expand control is shown; otherwise the control is
        // hidden.
        introText.post(new Runnable() {
            @Override
            public void run() {
                int introLineCount = introText.getLineCount();
                if (introLineCount > 5) {
                    introText.setMaxLines(6);
                    expandLayout.setVisibility(View.VISIBLE);
                } else {
                    introText.setMaxLines(100);
                    expandLayout.setVisibility(View.GONE);
                }
            }
        });

        // 评分
        ratingBar.setClickable(false);
        // Half of the album's star value is passed to the rating bar. For example, "8.6" shows as
        // 4.3 stars, while the text shows the raw value.
        float rv = (float) StringUtils.string2float(album.getAlbumStar());
        ratingBar.setStar(rv / 2);
        starText.setText(album.getAlbumStar());

        // 按题目ID顺序查找题目
        String baseIdStr = album.getExamCodes();
        // Questions are listed in the order their ids appear in examCodes, whatever order the
        // database returns them in.
        List<QuestionResultBean> targetQuestionList = new ArrayList<QuestionResultBean>();
        if (!StringUtils.isEmpty(baseIdStr)) {
            String[] baseIds = baseIdStr.split(",");
            List<QuestionResultBean> tempList = ExamDao.getInstance().getQuestionResults(baseIds);
            // For each id the first case-insensitive match is taken. Ids with no stored question
            // are skipped, and a repeated id adds that question again. For example, "b,a,x" with
            // no x gives [b, a].
            for (String tempBaseId : baseIds) {
                for (QuestionResultBean questionResultBean : tempList) {
                    if (tempBaseId.equalsIgnoreCase(questionResultBean.getBaseID())) {
                        targetQuestionList.add(questionResultBean);
                        break;
                    }
                }
            }
            // The count shows the questions actually found, not the number of ids. In the example
            // above it reads "2题".
            questionCountText.setVisibility(View.VISIBLE);
            questionCountText.setText(targetQuestionList.size() + "题");
        } else {
            questionCountText.setVisibility(View.GONE);
        }

        if (canUse) {
            // The recommended list is rebuilt from scratch on each refresh, so calling it again
            // does not add duplicates.
            examList.clear();
            recommendList.clear();
            examList.addAll(targetQuestionList);
            examAdapter.notifyDataSetChanged();
            if (recommendAlbums != null && recommendAlbums.size() > 0) {
                recommendList.addAll(recommendAlbums);
                // Drops the current album from the shown recommendations. The loop walks
                // recommendAlbums, so removing items from recommendList is fine.
                for (NewExamAlbumBean.DataBean dataBean : recommendAlbums) {
                    if (album.getAlbumCode().equals(dataBean.getAlbumCode())) {
                        recommendList.remove(dataBean);
                    }
                }
            }

            if (recommendList.size() > 0) {
                recommendLayout.setVisibility(View.VISIBLE);
                recommendAdapter.notifyDataSetChanged();
            } else {
                recommendLayout.setVisibility(View.GONE);
            }

            // 可用时显示完整题目列表，隐藏预览与购买入口
            previewImage.setVisibility(View.GONE);
            // A usable album hides the preview overlay, its hint and the rewarded-video entry.
            previewHint.setVisibility(View.GONE);
            watchAdText.setVisibility(View.GONE);

            purchaseLayout.setVisibility(View.GONE);
            studyLayout.setVisibility(View.VISIBLE);
            // The study bar starts fully transparent and fades in through the scroll listener.
            studyLayout.setAlpha(0);
        } else {
            examList.clear();
            // A locked album shows at most its first three questions. Each is flagged noBuy so the
            // adapter can draw it locked; for example, 10 found questions show 3, and 2 show both.
            if (targetQuestionList.size() >= 3) {
                examList.addAll(targetQuestionList.subList(0, 3));
            } else {
                examList.addAll(targetQuestionList);
            }
            for (QuestionResultBean item : examList) {
                item.noBuy = true;
            }
            examAdapter.notifyDataSetChanged();

            // 未购买，显示预览图 + 购买按钮
            previewImage.setVisibility(View.VISIBLE);
            purchaseLayout.setVisibility(View.VISIBLE);
            studyLayout.setVisibility(View.GONE);
            watchAdText.setVisibility(View.VISIBLE);

            // After 200 ms the list has been measured, and the preview image is sized to its
            // height so it covers the preview rows.
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 根据实际列表高度调整预览图高度
                    RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            examRecycler.getMeasuredHeight());
                    previewImage.setLayoutParams(previewParams);
                }
            }, 200);

            previewHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showRewardVideo() {
        // Only the CSJ_AD rewarded-video type loads an ad; for any other type the tap does
        // nothing.
        ADType adType = AppUtils3.getAdType(ADsType.REWARDVIDEO);
        if (adType == ADType.CSJ_AD) {
            loadVideoAd();
        }
    }

    /**
     * 解析专辑数据，找出当前专辑并收集推荐专辑
     */
    private boolean parseAlbumList(JsonObject json) {
        // The recommended list is rebuilt on every parse, even when the target album is not found.
        recommendAlbums = new ArrayList<>();
        NewExamAlbumBean bean = JsonUtils.fromJson(json.toString(), NewExamAlbumBean.class);
        if (bean != null) {
            List<NewExamAlbumBean.DataBean> dataBeans = bean.getData();
            if (dataBeans != null) {
                NewExamAlbumBean.DataBean target = null;
                // The passed album's code is searched first; albumCode is used only when no album
                // bean exists. Comparison ignores case, and a null code becomes text through
                // StringUtils.toStr.
                String targetCode = (album != null) ? album.getAlbumCode() : albumCode;
                for (NewExamAlbumBean.DataBean item : dataBeans) {
                    // The first matching entry becomes the target. The loop still runs to the end
                    // so that every recommended album is collected, the target included.
                    if (target == null && StringUtils.toStr(targetCode).equalsIgnoreCase(item.getAlbumCode())) {
                        target = item;
                    }
                    if (item.getIsRecommend() == 1) {
                        recommendAlbums.add(item);
                    }
                }
                // Returns true only when the album was found and has replaced the current one;
                // otherwise album stays as it was.
                if (target != null) {
                    album = target;
                    return true;
                }
            }
        }
        return false;
    }

    // ── 分享 ──

    private void setShareInfo(Map<String, String> map) {
        // Without an album the map stays empty and the dialog gets no share data.
        if (album == null) return;
        String title = album.getAlbumName();
        map.put("share_text", album.getAlbumIntro());
        map.put("share_url", "https://m.share.example/down/");
        map.put("share_title", title);
        map.put("share_image_url", album.getAlbumCover());
    }

    private void showMoreDialog() {
        // Any dialog still open is closed first, so only one is showing; a new dialog is built
        // each time with fresh share data.
        if (moreDialog != null && moreDialog.isShowing()) moreDialog.dismiss();
        HashMap<String, String> map = new HashMap<>();
        setShareInfo(map);
        moreDialog = new MoreDialog(mContext, map, null);
        moreDialog.show();
    }

    // ── 统计 ──

    private String categoryCode = "ZTXX";
    /**
     * Daily limit on rewarded videos, shared by the label in setListeners, the check at tap time
     * and the counter in recordDailyVideoAd.
     */
    private static int MAX_DAILY_AD_COUNT = 5;

    private AdSurveyReporter adSurveyReporter = new AdSurveyReporter();
    /**
     * Every ad event is reported under the jlad position with the "csj" tag; only the option
     * changes.
     */
    public void recordAdStat(AdStatisticsUtils.Option option) {
        if (adSurveyReporter != null) {
            adSurveyReporter.report(AdStatisticsUtils.Position.jlad, "csj", option);
        }
    }
}
