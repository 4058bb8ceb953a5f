/*
 * Shows a finished practice exam for review. The stored exam record, found by its start time, is
 * split into per-question answers, paged through a question ViewPager, and summed up in a sliding
 * answer-sheet panel with right and wrong counts. onCreate runs initViews, setListeners and
 * initData in that order. initData fills examById and the ID lists that the pager adapter,
 * buildAnswerSheet and getExamAt all read by page position. A Handler that holds the activity
 * weakly carries delayed UI steps, while RxBus events open the analysis dialog, expand the panel
 * or start a reward video; banner ads, sharing and the day/night theme are handled alongside.
 */
package com.dortazo.app.module.license.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dortazo.app.R;
import com.dortazo.app.bean.AppBaseExam;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.ImageBeans;
import com.dortazo.app.bean.YBVIPMoudleAuthModel;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.module.license.adapter.AnswerSheetGridAdapter;
import com.dortazo.app.module.license.adapter.ExercisePagerAdapter;
import com.dortazo.app.module.license.adapter.SimpleAnswerSheetAdapter;
import com.dortazo.app.module.license.adapter.SimpleAnswerSheetRvAdapter;
import com.dortazo.app.module.license.adapter.StickyAnswerSheetAdapter;
import com.dortazo.app.module.license.bean.AnswerSheetBean;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.type.ADType;
import com.dortazo.app.type.ADsType;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.ExerciseType;
import com.dortazo.app.type.ThemeType;
import com.dortazo.app.utils.AdStatisticsUtils;
import com.dortazo.app.utils.AdSurveyReporter;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.PracticeViewPager;
import com.dortazo.app.widget.SlidingUpPanelLayout;
import com.dortazo.app.widget.dialog.ExerciseAnalysisDialog;
import com.dortazo.app.wxapi.WXEntryActivity;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseAdCallBack;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.basead.BaseVideoAdCallBack;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.cache.YBImageCallBackType;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.mylibrary.widget.UnrollViewPager;
import com.garmetro.tips.GarmeTroDialogFragment;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.YBAlert;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.functions.Action1;

/**
 * Extends BaseExerciseActivity, which supplies the members used here but not declared here:
 * mContext, carType, subjectType, mTitleTv, mLeftIv, getThemeResId, registRxBus and animFinish.
 */
public class PracticeTestReviewActivity extends BaseExerciseActivity {

	private SlidingUpPanelLayout slidingPanel;
	private PracticeViewPager viewPager = null;
	private LinearLayout analysisLayout;
	private LinearLayout sheetPanelLayout;
	private RelativeLayout adContainer;
	private RelativeLayout adBannerLayout;
	private ImageView adBannerImage;
	private ImageView adPlaceholder;
	private RelativeLayout panelContainer;

	/**
	 * 0 pages through every question of the exam; any other value pages only the wrongly answered
	 * ones, as chosen in initData.
	 */
	private int reviewMode = 0;
	/**
	 * Base IDs in answer-sheet order, copied from displayIds on the first buildAnswerSheet call,
	 * so later calls reuse the same order.
	 */
	private String[] sheetBaseIds = null;
	/**
	 * Computed in buildAnswerSheet and shown in refreshSheetState; unanswered or unknown questions
	 * count as wrong, so the two always add up to the number of displayed questions.
	 */
	private int rightCount = 0, wrongCount = 0;
	private ExercisePagerAdapter pagerAdapter;
	private GridView answerSheetGrid;
	private BaseAdapter answerSheetAdapter;
	private List<AnswerSheetBean> answerSheetBeans;
	/**
	 * Per-question review data keyed by base ID; it is handed to the pager adapter as the user's
	 * answers and read back by buildAnswerSheet to colour the sheet.
	 */
	private Map<String, AppExam> examById;
	private List<String> allIds;
	/**
	 * IDs actually paged: a copy of allIds in mode 0, or of wrongIds otherwise. Pager positions,
	 * sheet positions and getExamAt positions all index into this list.
	 */
	private List<String> displayIds;
	private List<String> wrongIds;
	/**
	 * Taken from the intent and used as the date key when looking up the stored Examination
	 * record.
	 */
	private long startTime;
	private TextView themeToggleTv, rightCountTv, wrongCountTv;
	private TextView progressTv;
	private TextView sendAnalysisInputTv;
	private RelativeLayout sheetUpBar;
	private LinearLayout sheetContainer;
	private RelativeLayout sheetMask;
	private TextView answerSheetTitleTv;
	private TextView adFreeTipTv;
	/**
	 * Banner height as a fraction of screen width, set in loadNativeAd before the ad size is
	 * computed.
	 */
	private float adHeightRatio;
	private ImageView backToTopBtn;
	private RelativeLayout titleBar;
	private View sheetDividerTop, sheetDividerBottom;
	private UnrollViewPager answerSheetPager;
	private RecyclerView answerSheetRecycler;
	private SimpleAnswerSheetAdapter answerSheetPagerAdapter;
	private SimpleAnswerSheetRvAdapter answerSheetRvAdapter;
	private int adTimeout;
	/**
	 * Natural width of the theme toggle plus the progress text, measured in initViews and passed
	 * to the recycler sheet adapter in buildAnswerSheet.
	 */
	private int progressTextWidth;
	private AnimatorSet showSheetAnim, hideSheetAnim, slideSheetAnim;
	private YBAlert alertViewDialog;
	private Dialog moreDialog;
	private ExerciseAnalysisDialog analysisDialog;
	/**
	 * Set once the mask fade-in has started during a slide, so onPanelSlide does not restart it on
	 * every slide frame; cleared when the panel returns to offset 0.
	 */
	private boolean sheetAnimating = false;

	private AdSurveyReporter adStats=new AdSurveyReporter();
	
	private ADType adType = null;
	private Handler handler = null;
	/**
	 * Holds the activity through a WeakReference, so delayed messages do not keep a finished
	 * activity alive; a message that arrives after the activity is gone is dropped by the null
	 * check. Codes: 1 re-checks panel position, 2 highlights a sheet item, 3 binds the current
	 * page's scroll listener, 9 scrolls the grid and 10 closes the screen.
	 */
	private static class ReviewHandler extends Handler {
		private final WeakReference<PracticeTestReviewActivity> activityRef;

		public ReviewHandler(PracticeTestReviewActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			PracticeTestReviewActivity activity = activityRef.get();
			if(activity != null){
				switch (msg.what) {
					case 1: //分析，答题卡滑动位置切换
						// msg.obj must be a two-element array holding the slider view and then the
						// ListView, as built in checkPanelPosition.
						View[] views = (View[]) msg.obj;
						if (views != null && views.length == 2) {
							activity.checkPanelPosition(views[0], (ListView) views[1]);
						}
						break;
					case 2://滚动答题卡item
						activity.highlightSheetItem((Integer) msg.obj);
						break;
					case 3://对当前页面绑定滚动监听
						activity.attachCurrentScrollListener();
						break;
					case 10:
						activity.animFinish();
						break;
					case 9://切换page时，滚动答题卡
						activity.scrollSheetToCurrent();
						break;
				}
			}
		}
	}
	/**
	 * Counts banner load failures. The first three failures each trigger another loadBannerAd; the
	 * fourth hides the ad views for good.
	 */
	private int adErrorCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must come first, because setListeners and initData use the views it looks up.
		setContentView(R.layout.activity_exercise_review);
		initViews();
		setListeners();
		initData();
	}

	@Override
	protected void adaptation() {
		super.adaptation();
		// Only screens narrower than 1080 px get the smaller side margins on the compact sheet.
		if (BaseVariable.WIDTH < 1080) {
			// The margin drops 1 dp for every full 120 px below 1080. With integer division, a 720
			// px screen gives 20 - 360/120 = 17 dp, while a 1000 px screen gives 20 - 80/120 = 20
			// dp.
			int pageSize = 20 - ((1080 - BaseVariable.WIDTH) / 120);
			int margins = ScreenUtils.dip2px(mContext, pageSize);
			// Applies to whichever sheet widget is visible when this runs. When called from
			// initViews, the layout's initial visibility decides, because buildAnswerSheet has not
			// yet chosen a widget.
			if (answerSheetPager.getVisibility() == View.VISIBLE) {
				sheetDividerTop.setVisibility(View.GONE);
				sheetDividerBottom.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) answerSheetPager.getLayoutParams();
				params.leftMargin = margins;
				params.rightMargin = margins;
				answerSheetPager.setLayoutParams(params);
			}
			if (answerSheetRecycler.getVisibility() == View.VISIBLE) {
				sheetDividerTop.setVisibility(View.VISIBLE);
				sheetDividerBottom.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) answerSheetRecycler.getLayoutParams();
				params.leftMargin = margins;
				params.rightMargin = margins;
				answerSheetRecycler.setLayoutParams(params);
			}
		}
	}

	@Override
	protected void initData() {
		// Created first, because both failure branches below post delayed close messages to it.
		handler = new ReviewHandler(this);
		startTime = getIntent().getLongExtra("start_time_key", 0);
		reviewMode = getIntent().getIntExtra("review_mode_key", 0);
		getIntent().getStringExtra("tittle");
		// Finds the exam by car type, subject and start date. On null, the lists below stay empty
		// and the screen closes after a toast.
		Examination ex = ExamDao.getInstance().findExamination(carType, subjectType, new Date(startTime));

		examById = new HashMap<String, AppExam>();
		displayIds = new ArrayList<>();
		allIds = new ArrayList<>();
		wrongIds = new ArrayList<>();

		if (ex != null) {
			// The three fields are parallel comma-separated lists, one entry per question in the
			// same order.
			String[] examDas = ex.getExamDa().split(",");
			// The -1 limit keeps trailing empty fields, so unanswered final questions still get an
			// entry: "A,," gives ["A","",""], where the plain split used for the other two lists
			// would give ["A"].
			String[] userDas = ex.getUserDa().split(",", -1);
			String[] examIds = ex.getExamID().split(",");
			// The correct-answer list sets the question count. userDas and examIds are read with
			// the same index, so they must be at least this long or indexing throws.
			int count = examDas.length;
			for (int i = 0; i < count; i++) {
				AnswerStatus status;
				// An empty user answer means NONE, a differing one means ERROR and an exact text
				// match means RIGHT. The status is decided on the raw codes, before the display
				// conversion below.
				if (StringUtils.isEmpty(userDas[i])) {
					status = AnswerStatus.NONE;
				} else if (!TextUtils.equals(userDas[i], examDas[i])) {
					status = AnswerStatus.ERROR;
				} else {
					status = AnswerStatus.RIGHT;
				}
				AppExam exam = new AppExam();
				exam.setBaseID(examIds[i]);
				String userDa = userDas[i];
				String examDa = examDas[i];
				// 通过en来区分真和假，但是我们界面展示用的是“正确、错误”需要转换
				if ("R".equals(userDa)) userDa = "正确";
				else if ("W".equals(userDa)) userDa = "错误";
				if ("R".equals(examDa)) examDa = "正确";
				else if ("W".equals(examDa)) examDa = "错误";
				if (StringUtils.isEmpty(userDa)) userDa = "none";// 考虑到有未完成的题目，不能填空
				exam.setAnswer2User(userDa);
				exam.setAnswer(examDa);
				exam.setStatus(status);
				// A repeated base ID replaces the earlier map entry but is still appended to
				// allIds again, so both positions share the later entry's data.
				examById.put(examIds[i], exam);

				allIds.add(examIds[i]);
				if (status == AnswerStatus.ERROR) {
					wrongIds.add(examIds[i]);
				}
			}
		} else {
			CustomToast.getInstance(getApplicationContext()).showFailureText("获取考试信息失败");
			// Message 10 makes the handler call animFinish half a second after the toast.
			handler.sendEmptyMessageDelayed(10,500);
		}
		// The title text depends on both the review mode and whether the car type is CERTIFICATE.
		if (reviewMode == 0) {
			// 全部查看
			displayIds.addAll(allIds);

			if (carType == CarType.CERTIFICATE) {
				mTitleTv.setText(getSubjectLabel(subjectType) + "资格证 查看试卷");
			} else {
				mTitleTv.setText(getSubjectLabel(subjectType) + " " + getCarTypeLabel(carType) + " 查看试卷");
			}
		} else {
			// 查看错题
			displayIds.addAll(wrongIds);
			if (carType == CarType.CERTIFICATE) {
				mTitleTv.setText(getSubjectLabel(subjectType) + "资格证 查看错题");
			} else {
				mTitleTv.setText(getSubjectLabel(subjectType) + " " + getCarTypeLabel(carType) + " 查看错题");
			}
			// With no wrong answers the screen closes after 500 ms; the pager below is still
			// built, with zero pages, in the meantime.
			if (displayIds.size() == 0) {
				CustomToast.getInstance(mContext).showToast("还没有错题哦");
				handler.sendEmptyMessageDelayed(10,500);
			}
		}
		// The adapter gets the displayIds list itself, so its page positions match the answer
		// sheet built from the same list.
		pagerAdapter = new ExercisePagerAdapter(mContext, displayIds, ExerciseType.STRENGTHEN, carType, subjectType, null);
		// 设置考试过的用户答案数据
		pagerAdapter.setUserExams(examById);
		viewPager.setAdapter(pagerAdapter);
		// Puts a randomly chosen entry of analysisHints in the input prompt.
		sendAnalysisInputTv.setText(analysisHints[(new Random()).nextInt(analysisHints.length)]);
		loadBannerAd();
		// Dispatches app-wide RxBus events by key; each case only touches views or state owned by
		// this screen.
		registRxBus(new Action1<RxBean>() {
			@Override
			public void call(RxBean rxBean) {
				switch (rxBean.getKey()) {
					case 50012:
						YBVIPMoudleAuthModel vipAuthModel = AppUtils3.getVipAuthModel("freead");
						// Only when the ad-free entitlement is usable: hides the banner, shows the
						// ad-free tip and strips ad headers from the pages near the current one.
						if (vipAuthModel.allowUse) {
							adBannerLayout.setVisibility(View.GONE);
							adFreeTipTv.setVisibility(View.VISIBLE);
							removeAdHeaders();
						}
						break;
					case 50016: {
						if (Variable.avatarView != null) {
							Variable.avatarView.performClick();
						}
						break;
					}
					case 50015: {
						if (Variable.tabIndicatorView != null) {
							Variable.tabIndicatorView.performClick();
						}
						break;
					}
					case 50014: {
						// Same as tapping the analysis bar, but without the login check. An
						// already showing dialog is left open rather than stacked.
						AppBaseExam appExam = getExamAt(viewPager.getCurrentItem());
						if (appExam != null) {
							if (analysisDialog != null && analysisDialog.isShowing()) {
								return;
							}
							analysisDialog = new ExerciseAnalysisDialog(mContext, StringUtils.toStr(appExam.getThemeId()), appExam.getBaseID(), "");
							analysisDialog.show();
						}
						break;
					}
					case 50013: {//奖励视频广告
						// The type string is passed through requestRewardVideo and loadRewardVideo
						// to onRewardComplete, which picks the reward from it.
						String type = (String) rxBean.getValue();
						requestRewardVideo(type);
						break;
					}
					case 10006: {
						if (slidingPanel != null) {
							// Expands only from COLLAPSED or ANCHORED, so an already expanded
							// panel is left alone.
							if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
								slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
							}
						}
						break;
					}
					case 10007: {
						// Page views are found by the tag "tag" plus their position, the
						// convention used throughout this class.
						View scrollView = viewPager.findViewWithTag("tag" + viewPager.getCurrentItem());
						if (scrollView != null) {
							ListView listView = scrollView.findViewById(R.id.lv_question);
							pagerAdapter.updateExerciseAnalysis(listView, viewPager.getCurrentItem());
						}
						break;
					}
					case 20016: {
						if (pagerAdapter != null && Variable.isNetworkAvailable) {
							Variable.isNetworkAvailable = true;
							pagerAdapter.vipPreview = false;
						}
						break;
					}
					case 10010: {
						handler.sendEmptyMessageDelayed(7, Variable.textSizeLimit);
						break;
					}
				}
			}
		});
		// The progress label shows the total page count.
		progressTv.setText(String.valueOf(pagerAdapter.getCount()));
		viewPager.setCurrentItem(0);
		// Builds the sheet after the pager has its adapter, since it reads
		// pagerAdapter.getCount().
		buildAnswerSheet();
		// Message 3 binds the scroll listener after 500 ms, once the pager has had time to create
		// the first page view that findViewWithTag must find.
		handler.sendEmptyMessageDelayed(3, 500);
	}

	@Override
	protected void initViews() {
		titleBar = findViewById(R.id.rl_navi_container);
		mLeftIv = findViewById(R.id.iv_left);
		mLeftIv.setVisibility(View.VISIBLE);
		mLeftIv.setImageResource(R.drawable.a_tutu_cencel);
		mTitleTv = findViewById(R.id.tv_center);
		viewPager = findViewById(R.id.vp_question);
		// Keeps one page on each side of the current one built; removeAdHeaders looks at exactly
		// those neighbours.
		viewPager.setOffscreenPageLimit(1);
		findViewById(R.id.review_ad_lookup);
		adBannerLayout = findViewById(R.id.rl_ad_banner);
		adContainer = findViewById(R.id.rl_ad_container);
		adBannerImage = findViewById(R.id.iv_ad_banner);
		adPlaceholder = findViewById(R.id.iv_ad_placeholder);
		// Hides the banner at once when offline; loadBannerAd later also forces the ad type to
		// NONE in that case.
		if (!AppToolUtils.isNetworkAvailable()) {
			adBannerLayout.setVisibility(View.GONE);
		}
		answerSheetPager = findViewById(R.id.pg_sheet);
		sheetDividerTop = findViewById(R.id.div_sheet_divider_top);
		sheetDividerBottom = findViewById(R.id.div_sheet_divider_bottom);
		answerSheetRecycler = findViewById(R.id.rcy_answer_sheet);
		// Horizontal list used as the compact sheet when there are four questions or fewer.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		answerSheetRecycler.setLayoutManager(linearLayoutManager);
		slidingPanel = findViewById(R.id.sliding_layout);
		panelContainer = findViewById(R.id.rl_panel_container);
		sheetPanelLayout = findViewById(R.id.ll_sheet_panel);
		answerSheetGrid = findViewById(R.id.gv_sheet);
		// Of the two grids, only the plain one is used, and buildAnswerSheet gives it an
		// AnswerSheetGridAdapter.
		findViewById(R.id.gv_sticky_sheet).setVisibility(View.GONE);
		answerSheetGrid.setVisibility(View.VISIBLE);
		slidingPanel.setScrollableView(answerSheetGrid);
		answerSheetTitleTv = findViewById(R.id.tv_sheet_title);
		sheetUpBar = findViewById(R.id.rl_sheet_up_bar);
		sheetContainer = findViewById(R.id.ll_sheet_container);
		sheetMask = findViewById(R.id.rl_sheet_mask);
		analysisLayout = findViewById(R.id.ll_analysis_layout);
		analysisLayout.setVisibility(View.GONE);
		sendAnalysisInputTv = findViewById(R.id.tv_send_input);
		rightCountTv = findViewById(R.id.tv_right_num);
		wrongCountTv = findViewById(R.id.tv_wrong_num);
		backToTopBtn = findViewById(R.id.iv_to_top);
		themeToggleTv = findViewById(R.id.tv_hand_set_left);
		progressTv = findViewById(R.id.tv_progress);
		adFreeTipTv = findViewById(R.id.tv_ad_free_tip);
		Drawable drawable = null;
		if (Variable.themeType == ThemeType.NIGHT) {
			themeToggleTv.setText(R.string.exercise_theme_day_mode);
			drawable = getResources().getDrawable(R.drawable.a_icon_exercise_mode_day);
		} else {
			themeToggleTv.setText(R.string.exercise_theme_night_mode);
			drawable = getResources().getDrawable(R.drawable.a_answer_sheet_night_mode);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		themeToggleTv.setCompoundDrawables(null, drawable, null, null);
		// UNSPECIFIED specs measure both text views at their natural size before layout, so
		// progressTextWidth is known before buildAnswerSheet needs it.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		themeToggleTv.measure(w, h);
		progressTv.measure(w, h);
		progressTextWidth = themeToggleTv.getMeasuredWidth() + progressTv.getMeasuredWidth();
		// At this point pagerAdapter is still null, so initThemeMode skips its page-refresh block.
		initThemeMode();
		adaptation();

	}

	@Override
	protected void initThemeMode() {
		super.initThemeMode();
		// Only after initData has made the adapter. Refreshing it can replace page views, so
		// pending message 3 is removed and posted again to bind the scroll listener to the fresh
		// current page.
		if (pagerAdapter != null) {
			pagerAdapter.resetState();
			pagerAdapter.notifyDataSetChanged();
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3, 500);
		}
		// Hidden on every theme pass; it comes back once the list is scrolled past item 20.
		backToTopBtn.setVisibility(View.GONE);
		mTitleTv.setTextColor(mContext.getResources().getColor(getThemeResId("question_content")));
		findViewById(R.id.div_header_line).setBackgroundResource(getThemeResId("header_line"));
		AppUtils3.applyThemeAlpha(findViewById(R.id.div_header_line));
		slidingPanel.setBackgroundResource(getThemeResId("exercise_bg"));
		panelContainer.setBackgroundResource(getThemeResId("exercise_bg"));
		titleBar.setBackgroundResource(getThemeResId("exercise_bg"));
		wrongCountTv.setTextColor(getResources().getColor(getThemeResId("right_wrong_num_text")));
		rightCountTv.setTextColor(getResources().getColor(getThemeResId("right_wrong_num_text")));
		adBannerLayout.setBackgroundResource(getThemeResId("exercise_bg"));
		adFreeTipTv.setTextColor(getResources().getColor(getThemeResId("baseid_answer")));
		sheetUpBar.setBackgroundResource(getThemeResId("ic_answer_sheet_up_bg"));
		sheetMask.setBackgroundResource(getThemeResId("sheet_bg"));
		sheetContainer.setBackgroundResource(getThemeResId("sheet_bg"));
		analysisLayout.setBackgroundResource(getThemeResId("send_analysis_layout_bg"));
		sendAnalysisInputTv.setBackgroundResource(getThemeResId("send_analysis_text_bg"));
		sendAnalysisInputTv.setHintTextColor(getResources().getColor(getThemeResId("send_analysis_text_hint")));
		answerSheetGrid.setBackgroundResource(getThemeResId("sheet_bg"));
		Drawable drawable = getResources().getDrawable(getThemeResId("answer_progress_drawable"));
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		progressTv.setCompoundDrawables(null, drawable, null, null);

		// The toggle label and icon name the mode the user can switch to, not the current one.
		Drawable drawable2 = null;
		if (Variable.themeType == ThemeType.NIGHT) {
			themeToggleTv.setText(R.string.exercise_theme_day_mode);
			drawable2 = getResources().getDrawable(R.drawable.a_icon_exercise_mode_day);
		} else {
			themeToggleTv.setText(R.string.exercise_theme_night_mode);
			drawable2 = getResources().getDrawable(R.drawable.a_answer_sheet_night_mode);
		}
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		themeToggleTv.setCompoundDrawables(null, drawable2, null, null);
		
		backToTopBtn.setImageResource(getThemeResId("ic_back_2_top"));
		AppUtils3.applyThemeAlpha(adContainer);
		AppUtils3.applyThemeAlpha(answerSheetTitleTv);
		AppUtils3.applyThemeAlpha(progressTv);
		AppUtils3.applyThemeAlpha(themeToggleTv);
		AppUtils3.applyThemeAlpha(findViewById(R.id.v_divider_top));
		AppUtils3.applyThemeAlpha(findViewById(R.id.tv_send_analysis));

		// These adapters are null on the first call from initViews and exist only after
		// buildAnswerSheet.
		if (answerSheetPagerAdapter != null) {
			answerSheetPagerAdapter.notifyDataSetChanged();
		}
		if (answerSheetRvAdapter != null) {
			answerSheetRvAdapter.notifyDataSetChanged();
		}
		if (answerSheetAdapter != null) {
			answerSheetAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListeners() {
		mLeftIv.setOnClickListener(this);
		analysisLayout.setOnClickListener(this);
		backToTopBtn.setOnClickListener(this);
		adBannerImage.setOnClickListener(this);
		themeToggleTv.setOnClickListener(this);
		answerSheetTitleTv.setOnClickListener(this);
		progressTv.setOnClickListener(this);
		sheetMask.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// A question analysis dialog belongs to one page, so it is closed whenever the
				// page changes.
				if (analysisDialog != null && analysisDialog.isShowing()) {
					analysisDialog.dismiss();
				}
				// Ignores positions past the end of displayIds.
				if (displayIds == null || position >= displayIds.size()) {
					return;
				}
				if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
					slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				}
				backToTopBtn.setVisibility(View.GONE);
				View scrollView = viewPager.findViewWithTag("tag" + position);
				// Moves the scroll listener to the newly selected page's list.
				bindScrollListener(scrollView);
				// Only the last page of a fast run of swipes highlights its sheet item, 500 ms
				// after it settles, because earlier pending messages are removed.
				handler.removeMessages(2);
				Message msg1 = handler.obtainMessage();
				msg1.what = 2;
				msg1.obj = position;
				handler.sendMessageDelayed(msg1, 500);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				RLog.d("onPanelSlide " + slideOffset);
				// Offset 0 means the panel has returned fully to the collapsed position: the mask
				// fades out and the bar shows its up background.
				if (slideOffset == 0.0f) {
					sheetAnimating = false;
					if (showSheetAnim != null && showSheetAnim.isRunning()) {
						showSheetAnim.cancel();
					}
					hideSheetAnim = new AnimatorSet();
					sheetUpBar.setBackgroundResource(getThemeResId("ic_answer_sheet_up_bg"));
					hideSheetAnim.playTogether(ObjectAnimator.ofFloat(sheetMask, "alpha", new float[]{1f, 0f}));
					hideSheetAnim.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							// If a fade-in started in the meantime the mask stays; otherwise it is
							// set to GONE, so a transparent mask no longer catches taps.
							if (showSheetAnim == null || !showSheetAnim.isRunning()) {
								// 比showSheetAnim动画更快结束，需要设置不可见
								sheetMask.setVisibility(View.GONE);
							}

						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});
					// Variable.listPageSize is reused here as the fade duration in milliseconds.
					hideSheetAnim.setDuration(Variable.listPageSize).start();
				} else if (!sheetAnimating) {
					if (hideSheetAnim != null && hideSheetAnim.isRunning()) {
						hideSheetAnim.cancel();
					}
					showSheetAnim = new AnimatorSet();
					sheetUpBar.setBackgroundResource(getThemeResId("ic_answer_sheet_down_bg"));
					sheetMask.setVisibility(View.VISIBLE);
					showSheetAnim.playTogether(ObjectAnimator.ofFloat(sheetMask, "alpha", new float[]{0f, 1f}));
					showSheetAnim.setDuration(Variable.listPageSize).start();

					sheetAnimating = true;
				}

				// While the panel is open at all, the counts and the grid highlight are refreshed.
				if (slideOffset > 0 && panel != null) {
					refreshSheetState();
				}

			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

			}

		});
		slidingPanel.setFadeOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

			}
		});
		answerSheetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Collapses the panel first and then jumps the pager to the tapped sheet position.
				if (position >= 0) {
					slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
					viewPager.setCurrentItem(position);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_left:
				animFinish();
				break;
			case R.id.tv_hand_set_left:
				Drawable drawable;
				// Stores the opposite theme's index in preferences before initThemeMode reapplies
				// colours.
				if (Variable.themeType != ThemeType.NIGHT) {
					themeToggleTv.setText(R.string.exercise_theme_day_mode);
					drawable = getResources().getDrawable(R.drawable.a_icon_exercise_mode_day);
					SharedUtil.putInt(mContext, "theme_mode", ThemeType.NIGHT.index);
				} else {
					themeToggleTv.setText(R.string.exercise_theme_night_mode);
					drawable = getResources().getDrawable(R.drawable.a_answer_sheet_night_mode);
					SharedUtil.putInt(mContext, "theme_mode", ThemeType.DAY.index);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				themeToggleTv.setCompoundDrawables(null, drawable, null, null);
				initThemeMode();
				break;
			case R.id.ll_analysis_layout:// 查看解析
				// Not logged in: opens LoginActivity for a result and stops, so the analysis
				// dialog is not shown.
				if (!UserSession.isLoggedIn()) {
					intent = new Intent(mContext, LoginActivity.class);
					((Activity) mContext).startActivityForResult(intent, 0);
					((Activity) mContext).overridePendingTransition(R.anim.open_next, R.anim.close_main);
					return;
				}
				AppBaseExam appExam = getExamAt(viewPager.getCurrentItem());
				if (appExam != null) {
					if (analysisDialog != null && analysisDialog.isShowing()) {
						return;
					}
					analysisDialog = new ExerciseAnalysisDialog(mContext, StringUtils.toStr(appExam.getThemeId()), appExam.getBaseID(), "");
					analysisDialog.show();
				}
				break;
			case R.id.iv_ad_banner:
				// Tapping the banner image opens the remove-ads offer dialog.
				showQcggDialog();
				break;
			case R.id.tv_progress:
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
				break;
			case R.id.rl_sheet_mask:
				// A tap on the dimmed mask collapses an expanded or anchored panel.
				if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
					slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				}
				break;
			case R.id.iv_to_top:
				// Jumps the current page's question list to its first row.
				View scrollView = viewPager.findViewWithTag("tag" + viewPager.getCurrentItem());
				if (scrollView != null) {
					ListView listView = scrollView.findViewById(R.id.lv_question);
					if (listView != null) {
						listView.setSelection(0);
						backToTopBtn.setVisibility(View.GONE);
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an open sheet panel; only a collapsed panel lets the activity
		// handle back normally.
		if (slidingPanel != null && (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the ID lists and map and drops the adapter and view references held by this
		// activity.
		super.onDestroy();
		if (viewPager != null) {
			viewPager.removeAllViews();
		}
		if (answerSheetBeans != null) {
			answerSheetBeans.clear();
		}
		if (displayIds != null) {
			displayIds.clear();
		}
		if (allIds != null) {
			allIds.clear();
		}
		if (examById != null) {
			examById.clear();
		}
		if (answerSheetGrid != null) {
			answerSheetGrid = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter = null;
		}
		if (answerSheetBeans != null) {
			answerSheetBeans.clear();
		}
		if (answerSheetAdapter != null) {
			answerSheetAdapter = null;
		}
		if (answerSheetGrid != null) {
			answerSheetGrid = null;
		}
		if (sheetBaseIds != null) {
			sheetBaseIds = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Replaces any open share dialog with one built from the current question's share info.
	 */
	public void showMoreDialog() {//分享
		if (moreDialog != null && moreDialog.isShowing()) {
			moreDialog.dismiss();
		}
		HashMap<String, String> shareInfo = new HashMap<>();
		setShareInfo(shareInfo);
		moreDialog = new MoreDialog(mContext, shareInfo, null);
		moreDialog.show();
	}

	/**
	 * Each stage of the reward video is reported: request before loading, success and show on
	 * display, click, and error with a network toast. Only a completed video calls
	 * onRewardComplete with the type that was requested.
	 */
	private void loadRewardVideo(final String type) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("appId", "YOUR_CSJ_APP_ID");
		params.put("posId", "YOUR_REWARD_VIDEO_POS_ID");

		params.put("userId", "");
		params.put("title", "题库练习");
		// The ad loader also receives the activity context under the "activity" key.
		params.put("activity", mContext);
		reportRewardAd(AdStatisticsUtils.Option.request);
		BaseAdUtils.doLoadVideoAd(mContext, params, new BaseVideoAdCallBack() {
			@Override
			public void onAdShow() {
				reportRewardAd(AdStatisticsUtils.Option.success);
				reportRewardAd(AdStatisticsUtils.Option.show);
				StatService.onEvent(mContext, "request_csj_jlad_suc_count", "pass", 1);
			}

			/**
			 * 广告被点击
			 */
			@Override
			public void onAdVideoClick() {
				reportRewardAd(AdStatisticsUtils.Option.click);
			}

			/**
			 * 广告播放完成，回调Reward
			 */
			@Override
			public void onVideoComplete() {
				onRewardComplete(type);
			}

			@Override
			public void onVideoError() {
				reportRewardAd(AdStatisticsUtils.Option.error);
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
	 * Only offset 1 has IDs and goes on to request an ad; the banner views are made visible before
	 * that check.
	 */
	private void loadNativeAd(int offset) {
		String appId = "";
		String posId = "";

		switch (offset) {
			case 1:
				appId = "YOUR_CSJ_APP_ID";
				posId = "YOUR_BANNER_POS_ID";
				break;
		}
		adBannerLayout.setVisibility(View.VISIBLE);
		adBannerImage.setVisibility(View.VISIBLE);
		adContainer.setVisibility(View.VISIBLE);
		adPlaceholder.setVisibility(View.GONE);
		// A ratio of 0.15 makes the banner 15% of screen width tall: a 1080 px wide screen gives
		// 162 px before pxToDip converts it.
		adHeightRatio = StringUtils.string2float("0.15");
		if (offset != 1) {
			return;
		}
		// Sets the 30 second load timeout that goes into the "time" parameter.
		setAdTimeout();
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("appId", appId);
		params.put("posId", posId);
		params.put("vgAd", adContainer.findViewById(R.id.review_banner_ad_group));
		params.put("time", adTimeout);
		params.put("width", ExerciseActivity.pxToDip((float) BaseVariable.WIDTH));
		params.put("height", ExerciseActivity.pxToDip(BaseVariable.WIDTH * adHeightRatio));
		params.put("title", getString(in.srain.cube.R.string.app_name));
		reportBannerAd(AdStatisticsUtils.Option.request);
		BaseAdCallBack adCallBack = new BaseAdCallBack() {
			@Override
			public void onAdLoaded() {
				reportBannerAd(AdStatisticsUtils.Option.success);
				reportBannerAd(AdStatisticsUtils.Option.show);
			}

			@Override
			public void onClick() {
				reportBannerAd(AdStatisticsUtils.Option.click);
			}

			@Override
			public void onError() {
				reportBannerAd(AdStatisticsUtils.Option.error);
				adErrorCount++;
				// The fourth consecutive failure ends the retries, so at most three extra loads
				// follow the first one.
				if (adErrorCount <= 3) {
					loadBannerAd();
				} else {
					hideAdViews();
				}
			}

			@Override
			public void onAdLoaded(List<BaseNativeAd> adList) {
				reportBannerAd(AdStatisticsUtils.Option.success);
				reportBannerAd(AdStatisticsUtils.Option.show);
			}

			@Override
			public void onAdLoaded(BaseNativeAd ad) {
				reportBannerAd(AdStatisticsUtils.Option.success);
				reportBannerAd(AdStatisticsUtils.Option.show);
			}

			@Override
			public void onAdDismissed() {

			}
		};

		// The express-ad loader is reached by class name at runtime. If it cannot be found,
		// created or invoked, the exception hides the banner area instead of crashing the screen.
		try {
			Class<?> cls = Class.forName("com.garmetro.csjad.AdUtils");
			Object obj = cls.newInstance();
			Method method = cls.getMethod("doLoadNativeExpressAd", Context.class, LinkedHashMap.class, BaseAdCallBack.class);
			method.invoke(obj, mContext, params, adCallBack);
		} catch (Exception e) {
			hideAdViews();
		}

	}

	private void hideAdViews() {
		adBannerLayout.setVisibility(View.GONE);
		adBannerImage.setVisibility(View.GONE);
		adContainer.setVisibility(View.GONE);
		adPlaceholder.setVisibility(View.GONE);
	}

	/**
	 * Leaves adTimeout unchanged when the ad type is NONE; otherwise sets it to 30.
	 */
	private void setAdTimeout() {
		if (adType == ADType.NONE)
			return;
		adTimeout = 30;
	}

	// 获取广告数据
	private void loadBannerAd() {

		// Starts from the configured banner network. No network, an available app update, a usable
		// ad-free entitlement, or a removal stored for today each force NONE.
		adType = AppUtils3.getAdType(ADsType.BANNER);

		if (!AppToolUtils.isNetworkAvailable()) adType = ADType.NONE;
		if(AppUtils3.isUpdateAvailable(mContext)){
			adType=ADType.NONE;
		}
		if(AppUtils3.getVipAuthModel("freead").allowUse){
			adType=ADType.NONE;
		}
		// A REWARD_VIDEO_TYPE_QCGG reward stores today's date under this key in onRewardComplete.
		// A stored value equal to today's yyyy-MM-dd string suppresses the banner for the rest of
		// that day.
		String date = ExamDao.getInstance().getKvValue("free_remove_banner_ad", new Date());
		if (date != null && date.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
			adType = ADType.NONE;
		}
		// Only CSJ_AD loads a banner; every other type hides all four ad views.
		if (adType == ADType.CSJ_AD) {
			loadNativeAd(1);
		} else {
			adBannerLayout.setVisibility(View.GONE);
			adBannerImage.setVisibility(View.GONE);
			adContainer.setVisibility(View.GONE);
			adPlaceholder.setVisibility(View.GONE);
		}
	}

	private void buildAnswerSheet() {
		// Built only once, so later rebuilds keep the first ordering even if displayIds changes.
		if (sheetBaseIds == null) {
			sheetBaseIds = new String[pagerAdapter.getCount()];
			for (int i = 0; i < sheetBaseIds.length; i++) {
				sheetBaseIds[i] = displayIds.get(i);
			}
		}
		answerSheetBeans = new ArrayList<>();
		wrongCount = 0;
		rightCount = 0;
		// Status 1 marks right, -1 wrong and 0 unanswered or unknown. For example, 3 right, 1
		// wrong and 1 unanswered give rightCount 3 and wrongCount 2.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			AnswerSheetBean bean = new AnswerSheetBean();
			bean.setBaseId(sheetBaseIds[i]);
			AppExam exam = examById.get(sheetBaseIds[i]);
			if (exam != null) {
				if (AnswerStatus.RIGHT == exam.getStatus()) {
					bean.setStatus(1);
					rightCount++;
				} else if (AnswerStatus.ERROR == exam.getStatus()) {
					bean.setStatus(-1);
					wrongCount++;
				} else {
					wrongCount++;
					bean.setStatus(0);
				}
			} else {
				wrongCount++;
				bean.setStatus(0);
			}
			answerSheetBeans.add(bean);
		}
		// More than four questions use the paged sheet without dividers; four or fewer use the
		// horizontal recycler with dividers. So 5 questions page, while 4 scroll.
		if (answerSheetBeans.size() > 4) {//分页答题卡
			answerSheetPager.setVisibility(View.VISIBLE);
			sheetDividerTop.setVisibility(View.GONE);
			sheetDividerBottom.setVisibility(View.GONE);
			answerSheetRecycler.setVisibility(View.GONE);
			answerSheetPagerAdapter = new SimpleAnswerSheetAdapter(mContext, answerSheetBeans);
			answerSheetPager.setAdapter(answerSheetPagerAdapter);
		} else {//recycler答题卡
			answerSheetPager.setVisibility(View.GONE);
			sheetDividerTop.setVisibility(View.VISIBLE);
			sheetDividerBottom.setVisibility(View.VISIBLE);
			answerSheetRecycler.setVisibility(View.VISIBLE);
			answerSheetRvAdapter = new SimpleAnswerSheetRvAdapter(mContext, answerSheetBeans, progressTextWidth);
			answerSheetRecycler.setAdapter(answerSheetRvAdapter);
		}
		// The full grid for the expanded panel is built in both cases, over the same beans.
		answerSheetAdapter = new AnswerSheetGridAdapter(mContext, answerSheetBeans);
		answerSheetGrid.setAdapter(answerSheetAdapter);
	}

	private void refreshSheetState() {
		answerSheetTitleTv.setVisibility(View.GONE);
		// Shows the counts that buildAnswerSheet last computed.
		rightCountTv.setText("" + rightCount);
		wrongCountTv.setText("" + wrongCount);
		// 高亮答题卡指示器
		int currentIndex = viewPager.getCurrentItem();
		// Only the grid and sticky adapters support a selected index; the current pager page is
		// highlighted.
		if (answerSheetAdapter instanceof AnswerSheetGridAdapter) {
			((AnswerSheetGridAdapter) answerSheetAdapter).setSelectedIndex(currentIndex);
		} else if (answerSheetAdapter instanceof StickyAnswerSheetAdapter) {
			((StickyAnswerSheetAdapter) answerSheetAdapter).setSelectedIndex(currentIndex);
		}
		answerSheetAdapter.notifyDataSetChanged();
		// Debounces grid scrolling: repeated refreshes within 100 ms result in one scroll.
		handler.removeMessages(9);
		handler.sendEmptyMessageDelayed(9, 100);
	}

	public void scrollSheetToCurrent() {
		int index = viewPager.getCurrentItem();
		if (answerSheetGrid != null) {
			// Leaves six items of context above the current one: index 10 selects 4, while index 3
			// selects 3 itself.
			if (index >= 6) {
				answerSheetGrid.setSelection(index - 6);
			} else {
				answerSheetGrid.setSelection(index);
			}
		}
	}

	/**
	 * Runs from handler message 2 after a page change.
	 */
	public void highlightSheetItem(int index) {
		if (answerSheetPager.getVisibility() == View.VISIBLE) {
			if (answerSheetPagerAdapter == null || answerSheetPager == null) return;
			if (index >= 0 && index < answerSheetPagerAdapter.getCount()) {
				answerSheetPagerAdapter.setSelectedPosition(index);
				answerSheetPagerAdapter.notifyDataSetChanged();
				// Keeps two items before the selected one in view: index 5 moves the paged sheet
				// to 3, while indexes 0 and 1 go to 0. The recycler below uses the same rule.
				if (index >= 2) {
					answerSheetPager.setCurrentItem(index - 2, true);
				} else {
					answerSheetPager.setCurrentItem(0, true);
				}
			}
		}
		if (answerSheetRecycler.getVisibility() == View.VISIBLE) {
			if (answerSheetRvAdapter == null || answerSheetRecycler == null) return;
			// Out-of-range indexes are ignored, so a stale message after the data changes does
			// nothing.
			if (index < 0 || index >= answerSheetRvAdapter.getItemCount()) return;
			answerSheetRvAdapter.setSelectedPosition(index);
			answerSheetRvAdapter.notifyDataSetChanged();
			if (index >= 2) {
				answerSheetRecycler.smoothScrollToPosition(index - 2);
			} else {
				answerSheetRecycler.smoothScrollToPosition(0);
			}
		}
	}

	/**
	 * 移除当前页及前后相邻页列表中的广告头部
	 */
	public void removeAdHeaders() {
		// Removes only the list header tagged "adView"; pages the pager builds later are not
		// touched here.
		int currentIndex = viewPager.getCurrentItem();
		View scrollView = viewPager.findViewWithTag("tag" + currentIndex);
		if (scrollView != null) {
			ListView listView = scrollView.findViewById(R.id.lv_question);
			if (listView!=null) {
				View adHeader = listView.findViewWithTag("adView");
				if (adHeader != null) {
					listView.removeHeaderView(adHeader);
				}
			}
		}
		// The first page has no previous neighbour, and the last page has no next one.
		if (currentIndex > 0) {
			scrollView = viewPager.findViewWithTag("tag" +
					(currentIndex - 1));
			if (scrollView != null) {
				ListView listView = scrollView.findViewById(R.id.lv_question);
				if (listView!=null) {
					View adHeader = listView.findViewWithTag("adView");
					if (adHeader != null) {
						listView.removeHeaderView(adHeader);
					}
				}
			}
		}
		if (currentIndex + 1 < pagerAdapter.getCount()) {
			scrollView = viewPager.findViewWithTag("tag" +
					(currentIndex + 1));
			if (scrollView != null) {
				ListView listView = scrollView.findViewById(R.id.lv_question);
				if (listView!=null) {
					View adHeader = listView.findViewWithTag("adView");
					if (adHeader != null) {
						listView.removeHeaderView(adHeader);
					}
				}
			}
		}
	}

	/**
	 * Runs from handler message 3, posted after initData and after each theme refresh.
	 */
	public void attachCurrentScrollListener() {
		// 为当前页面的列表设置滚动监听，滑动时切换答题卡与解析栏的显示
		View view = viewPager.findViewWithTag("tag" + viewPager.getCurrentItem());
		bindScrollListener(view);
	}

	public void showQcggDialog() {
		// An overLimit result is handed to handleAuthModel and the banner is removed at once,
		// without showing the offer dialog.
		YBVIPMoudleAuthModel authResult = AppUtils3.getVipAuthModel("freead");

		if (authResult.overLimit) {
			AppUtils3.handleAuthModel(authResult);
			adBannerLayout.setVisibility(View.GONE);
			adFreeTipTv.setVisibility(View.VISIBLE);
			removeAdHeaders();
			return;
		}

		List<ImageBeans> imgUrlList = new ArrayList<>();
		// The raw resource is read as text and split on commas. One entry is picked at random and
		// resolved to a cached local file; the bundled asset image is used when nothing is cached.
		String jpgStr = FileHelper.readRawByName(this.mContext, R.raw.qgg_new_jpg, "utf-8");

		String imgUrl = null;
		if (!StringUtils.isEmpty(jpgStr)) {
			List<String> qggList = StringUtils.str2List(jpgStr, ",");
			Object str = YBImageCacheHandler.fetchLocalImageWithUrl(qggList.get(new Random().nextInt(qggList.size())), YBImageCallBackType.FilePathType);
			if (str != null) {
				imgUrl = "file://" + StringUtils.toStr(str);
			}
		}
		if (TextUtils.isEmpty(imgUrl)) {
			imgUrl = "file:///android_asset/images/popover_qgg_3.png";
		}
		imgUrlList.add(new ImageBeans(imgUrl));

		// Left button enabled, close control in position 1, and a touch outside dismisses the
		// dialog.
		final GarmeTroDialogFragment dialog = new GarmeTroDialogFragment<>().setClosePosition(1).setLeftViewVisible(true)
				.setBanners(imgUrlList).setCancelOnTouchOutside(true);
		dialog.setListener(new GarmeTroDialogFragment.DialogListener() {
			@Override
			public void onLeftViewClick() {
				// Starts the REWARD_VIDEO_TYPE_QCGG reward through RxBus key 50013, which initData
				// routes to requestRewardVideo.
				RxBus.getDefault().post(RxBean.instance(50013, "REWARD_VIDEO_TYPE_QCGG"));
				dialog.dismiss();
			}

			@Override
			public void onBannerClick(int position) {
				AppUtils3.openUrl(mContext, "examapp://vip");
			}

			@Override
			public void onImageClick() {
				AppUtils3.openUrl(mContext, "examapp://vip");
			}

			@Override
			public void onCloseClick() {

			}

			@Override
			public void onDismiss() {

			}
		});
		// mContext must be a FragmentActivity, since its support fragment manager hosts the
		// dialog.
		dialog.loadAndShow(mContext, ((FragmentActivity) mContext).getSupportFragmentManager(), "banner");
	}

	/**
	 * True slides the sheet bar up and the analysis bar in; false does the reverse.
	 * sheetPanelLayout is VISIBLE while the sheet bar is shown and GONE while the analysis bar is.
	 */
	private void animateSheet(boolean isShowSheet) {
		// Calling again with the state already reached returns at once, so repeated scroll checks
		// start no duplicate animations.
		if (isShowSheet && sheetPanelLayout.getVisibility() == View.GONE) {
			return;
		}
		if (!isShowSheet && sheetPanelLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		// An open panel is collapsed first, so the bars do not slide under it.
		if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
		sheetPanelLayout.setVisibility(View.VISIBLE);
		slideSheetAnim = new AnimatorSet();
		// Both bars move by the same 70 dp, one out and one in, over 500 ms each.
		int slideDis = ScreenUtils.dip2px(mContext, 70);
		if (isShowSheet) {
			ObjectAnimator sheetAnim = ObjectAnimator.ofFloat(sheetUpBar, "translationY", new float[]{0, -slideDis});
			sheetAnim.setInterpolator(new LinearInterpolator());
			sheetAnim.setDuration(500);
			ObjectAnimator analysisAnim = ObjectAnimator.ofFloat(analysisLayout, "translationY", new float[]{slideDis, 0});
			analysisAnim.setInterpolator(new LinearInterpolator());
			analysisAnim.setDuration(500);
			slideSheetAnim.playTogether(sheetAnim, analysisAnim);
		} else {
			ObjectAnimator sheetAnim = ObjectAnimator.ofFloat(sheetUpBar, "translationY", new float[]{-slideDis, 0});
			sheetAnim.setInterpolator(new LinearInterpolator());
			sheetAnim.setDuration(500);
			ObjectAnimator analysisAnim = ObjectAnimator.ofFloat(analysisLayout, "translationY", new float[]{0, slideDis});
			analysisAnim.setInterpolator(new LinearInterpolator());
			analysisAnim.setDuration(500);
			slideSheetAnim.playTogether(sheetAnim, analysisAnim);
		}
		// Panel drags stay disabled while the analysis bar is shown; they are enabled again only
		// when a hide animation ends.
		slidingPanel.setTouchEnabled(false);

		slideSheetAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				if (isShowSheet) {
					analysisLayout.setVisibility(View.VISIBLE);
				} else {
					sheetPanelLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (isShowSheet) {
					sheetPanelLayout.setVisibility(View.GONE);
					slidingPanel.setTouchEnabled(false);
				} else {
					analysisLayout.setVisibility(View.GONE);
					slidingPanel.setTouchEnabled(true);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

		});
		slideSheetAnim.setDuration(500).start();
	}

	private void updateSheetButtonVisibility(ListView listView) {
		if (listView != null) {
			// The back-to-top button shows only after scrolling past row 20.
			if (listView.getFirstVisiblePosition() > 20) {
				backToTopBtn.setVisibility(View.VISIBLE);
			} else {
				backToTopBtn.setVisibility(View.GONE);
			}
		} else {
			backToTopBtn.setVisibility(View.GONE);
		}
	}

	private void bindScrollListener(View scrollView) {
		if (scrollView != null) {
			View sliderView = scrollView.findViewById(R.id.rl_slider);
			ListView listView = scrollView.findViewById(R.id.lv_question);
			LoadMoreListViewContainer loadMore = scrollView.findViewById(R.id.loadmore_container);
			// Looks up the slider, question list and load-more container inside the page view
			// before binding.
			setScrollListener(loadMore, sliderView, listView);
		} else {
			RLog.d("setScrollListener " + viewPager.getCurrentItem() + "view is null");
		}
	}

	private void requestRewardVideo(String type) {
		adType = AppUtils3.getAdType(ADsType.REWARDVIDEO);
		if (adType == ADType.CSJ_AD) {
			loadRewardVideo(type);
		}
	}

	public void setScrollListener(LoadMoreListViewContainer loadMore, View toastView, ListView listView) {
		// Checks the panel position once at bind time, then again on every scroll state change.
		checkPanelPosition(toastView, listView);
		if (loadMore != null) {
			loadMore.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动停止
							// Only when scrolling stops is the back-to-top button updated, since
							// the first visible row is then final.
							updateSheetButtonVisibility(listView);
							checkPanelPosition(toastView, listView);
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动
							checkPanelPosition(toastView, listView);
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING://手指抛动 快速滚动
							checkPanelPosition(toastView, listView);
							break;
					}
				}

				@Override
				public void onScroll(AbsListView absListView, int i, int i1, int i2) {

				}
			});
		} else {
			RLog.d("setScrollListener " + viewPager.getCurrentItem() + "loadMore is null");
		}
	}

	private void checkPanelPosition(View slideView, ListView listView) {
		if (slideView != null && listView != null) {
			// While a bar slide is running, the check is retried after 200 ms, keeping only the
			// newest pending retry.
			if (slideSheetAnim != null && slideSheetAnim.isRunning()) {
				handler.removeMessages(1);
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = new View[]{slideView, listView};
				handler.sendMessageDelayed(message, 200);
				return;
			}
			if (slideView.isShown()) {
				if (listView.getFirstVisiblePosition() == 0) {//第一条的可见区域
					View firstChild = listView.getChildAt(0);
					// With the slider shown and the first row less than 200 px off the top, the
					// sheet bar stays: a top of -150 keeps the sheet, while -250 switches to the
					// analysis bar.
					if (firstChild != null && firstChild.getTop() > -200) {//第一条可见区域高度大于200的时候显现
						animateSheet(false);
						return;
					}
				}
				animateSheet(true);
			} else {//slideView不可见
				// With the slider hidden, the analysis bar shows once the first visible row is
				// past index 1.
				if (listView.getFirstVisiblePosition() > 1) {
					animateSheet(true);
				} else {
					animateSheet(false);
				}
			}
		}
	}

	/**
	 * Saves the current question's share image if needed and opens WXEntryActivity for a web
	 * share. The image path is empty when no image could be saved.
	 */
	public void saveShareImageAndShare() {
		AppExam exam = getExamAt(viewPager.getCurrentItem());
		if (exam != null) {
			String sentText = buildShareText(exam);
			String url = "https://m.exam-share.example/stfx_" + exam.getBaseID();
			// The app version code is part of the name, so images saved under another version code
			// are not reused.
			String fileName = "examshare_" + BaseVariable.APP_VERSION_CODE + "_" + exam.getImageFile();
			String folderName = BaseVariable.FILE_PATH + "images/";
			File hbFile = new File(folderName, fileName);
			saveShareImage(hbFile, exam);
			String shareImage = "";
			if (FileHelper.isFileExist(hbFile)) {
				shareImage = hbFile.getAbsolutePath();
			}
			Intent intent = new Intent(mContext, WXEntryActivity.class);
			intent.putExtra("sentType", "web");
			intent.putExtra("title", "我在考驾照，这道题有点难，快来帮我看看~");
			intent.putExtra("sentText", sentText);
			intent.putExtra("url", url);
			intent.putExtra("shareImage", shareImage);
			intent.putExtra("wxModel", 0);
			((Activity) mContext).startActivityForResult(intent, 0);
			((Activity) mContext).overridePendingTransition(R.anim.open_next, R.anim.close_main);
		}
	}

	/**
	 * One entry is picked at random for the analysis input prompt in initData.
	 */
	private final String[] analysisHints = {
			"这道题目让我来吐槽下~",
			"我的神呐！快来说出真相~",
			"答错了？不吐不快，来吧！",
			"快来分享你的看法，帮大家解答吧",
			"这个解释不服！我有更好的解释~",
			"这样理解就对了，你来说说吧~",
			"晕菜了，快来提出你的疑惑~"};


	/**
	 * The title and subtitle are always set; the image, text and page address are added only when
	 * the current position has a question.
	 */
	private void setShareInfo(Map<String, String> shareInfo) {
		AppExam exam = getExamAt(viewPager.getCurrentItem());
		shareInfo.put("share_title", "我在考驾照，这道题有点难，快来帮我看看~");
		shareInfo.put("dialog_stitle", "与其独自苦思冥想，不如分享给好友集思广益");
		//获取题目
		if (exam != null) {
			String fileName = "examshare_" + BaseVariable.APP_VERSION_CODE + "_" + exam.getImageFile();
			String folderName = BaseVariable.FILE_PATH + "images/";
			File hbFile = new File(folderName, fileName);
			saveShareImage(hbFile, exam);
			if (FileHelper.isFileExist(hbFile)) {
				shareInfo.put("share_image_url", hbFile.getAbsolutePath());
			}
			shareInfo.put("share_text", buildShareText(exam));
			shareInfo.put("share_url", "https://m.exam-share.example/stfx_" + exam.getBaseID());
		}
	}

	private String buildShareText(AppExam exam) {
		if (exam == null) return "";
		StringBuilder builder = new StringBuilder();
		builder.append(exam.getQuestion());
		// Type 1 questions get the two fixed true/false options. Other questions list options A to
		// F, skipping empty ones, so filled A and B only give "question A.x B.y ".
		if (exam.getType().intValue() == 1) {
			builder.append("A.正确 ");
			builder.append("B.错误");
		} else {
			if (!StringUtils.isEmpty(exam.getOptionA())) builder.append("A." + exam.getOptionA() + " ");
			if (!StringUtils.isEmpty(exam.getOptionB())) builder.append("B." + exam.getOptionB() + " ");
			if (!StringUtils.isEmpty(exam.getOptionC())) builder.append("C." + exam.getOptionC() + " ");
			if (!StringUtils.isEmpty(exam.getOptionD())) builder.append("D." + exam.getOptionD() + " ");
			if (!StringUtils.isEmpty(exam.getOptionE())) builder.append("E." + exam.getOptionE() + " ");
			if (!StringUtils.isEmpty(exam.getOptionF())) builder.append("F." + exam.getOptionF());
		}

		return builder.toString();
	}

	// 请求奖励广告回调
	private void onRewardComplete(String att) {

		// REWARD_VIDEO_TYPE_DTJQ turns on the adapter's vipPreview and refreshes the pages.
		if ("REWARD_VIDEO_TYPE_DTJQ".equals(att)) {
			Variable.isNetworkAvailable=false;
			pagerAdapter.vipPreview = true;
			pagerAdapter.notifyDataSetChanged();
			// The alert is built once and reused, and shown only if it is not already added.
			if (alertViewDialog == null) {
				YBAlert.AlertBuilder builder = new YBAlert.AlertBuilder();
				builder.setClickListener(new YBAlert.OnAlertButtonClickListener() {
					@Override
					public void leftBtnClick(AlertView view) {
						view.dismiss();
					}

					@Override
					public void rightBtnClick(AlertView view) {
					}
				});
				builder.setCancelable(true);
				alertViewDialog = builder.createWithLeftButton(mContext, "温馨提示", "恭喜您成功解锁答题技巧\n快去练习体验吧~", "我知道了");
			}
			if (alertViewDialog != null && alertViewDialog.getAlertView() != null) {
				if (!alertViewDialog.getAlertView().isAdded()) {
					alertViewDialog.show();
				}
			}
		} else if ("REWARD_VIDEO_TYPE_QCGG".equals(att)) {
			// REWARD_VIDEO_TYPE_QCGG stores today's date under free_remove_banner_ad, which
			// loadBannerAd checks. The banner is then hidden right away.
			AppKv appKv = new AppKv();
			appKv.setAppKey("free_remove_banner_ad");
			appKv.setAppVal(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
			ExamDao.getInstance().saveAppKv(appKv);
			adBannerLayout.setVisibility(View.GONE);
			adFreeTipTv.setVisibility(View.VISIBLE);
			removeAdHeaders();
		}
	}

	private AppExam getExamAt(int position) {
		// Positions are pager positions, resolved by the adapter over displayIds.
		return pagerAdapter.getExam(position);
	}

	private void saveShareImage(File hbFile, AppExam exam) {
		// Builds the image only when the target file is missing, so later shares reuse the saved
		// file.
		if (!FileHelper.isFileExist(hbFile)) {
			String fileName = Variable.examImageDir + exam.getImageFile();
			if (!FileHelper.isAssetsFileExists(mContext, fileName)) {
				// When the asset is not found under its own extension, the .webp variant is tried:
				// "a.png" becomes "a.webp".
				fileName = fileName.replace(".jpg", ".webp").replace(".png", ".webp");
			}
			Bitmap bitmap = ImageUtils.getAssetsImage(mContext, fileName,
					BaseApplication.getApplication().getResources().getDimension(R.dimen.exercise_iv_level_width),
					BaseApplication.getApplication().getResources().getDimension(R.dimen.exercise_iv_level_height));
			// Falls back to the files directory, using Variable.deviceModel as the path prefix.
			if (bitmap == null) {//assets中没有就从文件中读取
				bitmap = ImageUtils.getFilesImage(Variable.deviceModel + exam.getImageFile());
			}
			if (bitmap != null) {
				try {
					File parent = hbFile.getParentFile();
					// Creates the target folder first, so saveBitmap has a directory to write
					// into.
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					FileHelper.saveBitmap(bitmap, hbFile.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void reportBannerAd(AdStatisticsUtils.Option option){
		// Skipped while adType is still null, before loadBannerAd has set it.
		if(adStats!=null&&adType!=null) adStats.report(AdStatisticsUtils.Position.bnad,
				adType.value, option);
	}

	public void reportRewardAd(AdStatisticsUtils.Option option){
		// The network is reported as a fixed label rather than adType.value, and adType must be
		// non-null, as requestRewardVideo ensures before loading.
		if(adStats!=null&&adType!=null) adStats.report(AdStatisticsUtils.Position.jlad, "csj", option);
	}

}
