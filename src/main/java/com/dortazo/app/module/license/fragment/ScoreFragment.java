/*
 * Shows the stored exam scores for one car type and subject as a single scrolling list. Four
 * stacked sub-adapters on a VirtualLayoutManager build it: a chart header, an empty-or-sort row,
 * one row per exam, and a bottom banner. refreshData runs on every resume: it loads the pass and
 * full scores from the exam rule, then calls updateList. updateList queries the exam store,
 * rebuilds the chart points when needed, reverses or filters the shared examinations list, and
 * notifies all four adapters. The adapters read the fragment's flags (sortType, hideFailed,
 * needsRedraw, skipNextUpdate, showBanner) when they bind, so those flags must be set before the
 * notify calls.
 */
package com.dortazo.app.module.license.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.google.gson.Gson;
import com.dortazo.app.R;
import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.bean.BannerBean;
import com.dortazo.app.bean.LocalBannerBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.module.license.activity.ExamResultActivity;
import com.dortazo.app.module.license.activity.PracticeTestIndexActivity;
import com.dortazo.app.module.license.activity.StatisticsActivity;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.file.FileHelper;
import com.dortazo.app.utils.ThreadUtils;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.YBAlert;
import com.garmetro.ybnoticeview.NoticeView;
import com.view.ybchartskit.ChartValue;
import com.view.ybchartskit.YbChartsKit;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * The carType and subjectType fields are dereferenced by name in queryExams and refreshData, so
 * onCreate must leave both non-null before onResume runs.
 */
public class ScoreFragment extends BaseFragment {

    /* -------------------------------------------------------------
     *  Intent Extra Keys
     * ------------------------------------------------------------- */

    private static final String EXTRA_CAR = "car";
    /**
     * These two keys are used in the fragment's arguments bundle and as extras on the intents it
     * starts, so both sides share the same strings.
     */
    private static final String EXTRA_SUBJECT = "subject";

    /**
     * Pattern for parsing each exam's end-date string into a timestamp. That timestamp is then
     * reformatted as "M月d日 HH:mm" for the chart subtitles.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * sortType value for the order returned by the query. The value 2 means the list is reversed.
     * The parameter of updateList has the same name and hides this constant inside that method.
     */
    private static final int classType = 1;

    // 界面控件
    private ImageView vipButton;
    /**
     * Set from the header holder on each bind. Nothing else in this class reads it.
     */
    private View chartView;    // 图表
    /**
     * Built on the first call to showClearDialog and reused afterwards, so its title text is fixed
     * at that first build.
     */
    private YBAlert alertDialog;
    protected CarType carType;            // 车型
    protected SubjectType subjectType;         // 科目
    /**
     * Both scores stay at 0 until loadExamRule finds a rule. With a pass score of 0, every exam
     * counts as passing in the filters below.
     */
    private int     fullScore;       // 满分
    private int     passScore;       // 合格分
    private RecyclerView recyclerView;     // 主列表
    private HeaderAdapter headerAdapter;
    private ExamAdapter   examAdapter;
    private EmptyAdapter  emptyAdapter;
    private BannerAdapter bannerAdapter;
    /**
     * Replaced by a fresh query in every updateList call, then reversed and filtered in place. The
     * adapters index straight into it, so it always holds the order and filter that are on screen.
     */
    private List<com.dortazo.app.greendao.Examination> examinations;   // 实际成绩列表
    private String subjectName;
    private View toggleView;

    /* -------------------------------------------------------------
     *  图表绘制相关
     * ------------------------------------------------------------- */
    private       ArrayList<ChartValue>        chartItems  = new ArrayList<>();
    /**
     * One config object is shared for the fragment's lifetime. refreshData sets the score bounds
     * on it, updateList sets the points, and the header bind hands it to the chart view.
     */
    private       YbChartsKit.ChartConfig      chartConfig = new YbChartsKit.ChartConfig();
    /**
     * Only when this is true does the header bind push the config to the chart. The bind clears it
     * after drawing.
     */
    private       boolean                      needsRedraw = false;           // 是否需要重绘
    private       boolean                      ready       = false;
    private       int                          sortType    = classType;        // 1 原顺序, 2 倒序
    private       boolean                      hideFailed  = false;       // 是否隐藏不合格
    /**
     * When true, the next chart draw uses a 300 ms animation. The draw resets it so later redraws
     * appear without animation.
     */
    private       boolean                      firstDraw   = true;           // 首次绘制标志（带动画）
    /**
     * Point count after the previous updateList. A change in count, together with pendingReload,
     * re-enables the draw animation.
     */
    private       int                          lastPointCount = 0;          // 用于比较数据变化
    /**
     * Set by refreshIfReady. Cleared only once the chart point count actually changes, so it can
     * carry over to a later update.
     */
    boolean  pendingReload   = false;         // 是否有待处理的 reload
    /**
     * Read by the banner adapter at bind time. The scroll listener sets it for most car types;
     * updateList sets it for motorcycles.
     */
    boolean  showBanner      = false;            // 是否已显示底部 Banner
    /**
     * Set by the sort toggle so that one updateList plus one header bind keep the current chart
     * points and skip the redraw. The header bind clears it.
     */
    boolean  skipNextUpdate  = false;        // 下一次 updateList 是否跳过图表数据重建（用于保持状态）
    /**
     * Starts true, so the first scroll callback only clears it and does not change the banner.
     */
    private boolean  ignoreScroll    = true;          // 是否忽略滚动事件

    /**
     * Fixed chart styling is set once here. Score bounds and points are added later, before each
     * draw.
     */
    public ScoreFragment() {
        chartConfig.setFillColor(Color.parseColor("#4032c45d"));
        chartConfig.setDesignWidth(750);
        chartConfig.setStartPadding(24.5F);
        chartConfig.setEndPadding(24.5F);
        chartConfig.setStartIndex(0);
    }

    /* -------------------------------------------------------------
     *  点击事件
     * ------------------------------------------------------------- */
    @Override
    public void onClick(View v) {
        // Opens the practice-test index for this car and subject through
        // startActivityForResultAnim with request code 1.
        int id = v.getId();
        if (id == R.id.vipButton) {
            Intent it = new Intent(context, PracticeTestIndexActivity.class);
            it.putExtra(EXTRA_CAR, carType);
            it.putExtra(EXTRA_SUBJECT, subjectType);
            startActivityForResultAnim(it, 1);
        }
    }

    /* -------------------------------------------------------------
     *  Fragment 生命周期
     * ------------------------------------------------------------- */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first header bind after creation draw the chart.
        needsRedraw = true;   // 首次创建需要绘制
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(EXTRA_CAR)) {
                carType = (CarType) args.getSerializable(EXTRA_CAR);
            }
            if (args.containsKey(EXTRA_SUBJECT)) {
                subjectType = (SubjectType) args.getSerializable(EXTRA_SUBJECT);
            }
        }
        // If the arguments are absent or lack a key, the global current selection is used instead,
        // so the later name lookups have a value to read.
        if (carType == null) carType = Variable.carType;
        if (subjectType == null) subjectType = Variable.subjectType;
        // Every new instance animates its first chart draw.
        firstDraw = true;  // 每次创建时重置首次绘制标志
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // setupRecycler must run before setupListeners, because the scroll listener is attached to
        // the recyclerView field that setupRecycler assigns.
        rootView = inflater.inflate(R.layout.fragment_recyclerview_old, container, false);
        // 初始化列表
        setupRecycler();
        setupListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the rule and list each time the fragment resumes, which also covers returning
        // from the result or practice screens.
        refreshData();
    }

    protected void setupListeners() {
        // Decides from scroll position whether the bottom banner shows: it appears once the
        // header's vip icon has scrolled off screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    //摩托车科目成绩不显示该模块，过滤掉
                    if (carType == CarType.MOTOR) {
                        ignoreScroll = false;
                        return;
                    }
                    if (ignoreScroll) {
                        ignoreScroll = false;
                        return;
                    }
                    // Before the header has been bound, vipButton is still null. The banner is
                    // marked to show, but no adapter is notified.
                    if (bannerAdapter == null || vipButton == null) {
                        showBanner = true;
                        return;
                    }
                    // Example: with the icon on screen, newShow is false. Scroll it away and
                    // newShow becomes true, so the banner adapter is notified. The banner stays
                    // hidden when the current list is empty.
                    if (vipButton.getVisibility() != View.GONE) {
                        boolean newShow = !isViewVisible(context, vipButton);
                        if (newShow != showBanner) {
                            showBanner = newShow;
                            if (examinations != null && examinations.size() == 0) {
                                showBanner = false;
                            }
                            bannerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // When the vip icon is GONE (car types other than car, bus or truck), the
                        // banner is always marked to show. No notify happens here; the flag takes
                        // effect on the next banner bind.
                        showBanner = true;
                    }
                } catch (Exception ignored) {
                }
            }
        });

        // Bus events with key 30046 carry a value of the form "<subject>_<car>_<status>". Only a
        // value that splits into exactly three parts with status "success", and whose subject and
        // car names match this fragment, triggers a refresh. A name that itself contains "_"
        // splits into more parts and is ignored.
        subscribeBus((RxBean bean) -> {
            if (bean.getKey() == 30046) {
                //刷新当前界面 成绩
                String data = (String) bean.getValue();
                if (!TextUtils.isEmpty(data) && data.contains("_") && data.split("_").length == 3) {
                    String[] split = data.split("_");
                    String sub = split[0];
                    String car = split[1];
                    String upload = split[2];
                    if ("success".equals(upload)) {
                        //当前科目和车型，刷新一下
                        if (carType.name.equals(car) && subjectType.name.equals(sub)) {

                            // The refresh runs 100 ms later through ThreadUtils and reuses the
                            // current sort order and hide flag.
                            ThreadUtils.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateList(sortType, hideFailed);
                                }
                            }, 100L);

                        }
                    }
                }
            }
        });
    }

    /* -------------------------------------------------------------
     *  清空所有成绩
     * ------------------------------------------------------------- */
    public void showClearDialog() {
        // The host must be a StatisticsActivity to get the subject label. With any other host, the
        // cast throws, the outer catch swallows it, and no dialog appears.
        try {
            String cartype = ((StatisticsActivity) context).getSubjectLabel(subjectType);
            String titleConfig = AppUtils3.getConfigText("Exam_Count_Dustbin").replace("{km}", cartype);
            // With no records, a toast is shown and the dialog is not built. If the query itself
            // throws, the dialog is still shown.
            try {
                List<Examination> examList = queryExams();
                if (examList == null || examList.size() == 0) {
                    CustomToast.getInstance(context).showToast("您还没有考试记录哦");
                    return;
                }
            } catch (Exception ignored) {
            }
            if (alertDialog == null) {
                YBAlert.AlertBuilder builder = new YBAlert.AlertBuilder();
                builder.setClickListener(new YBAlert.OnAlertButtonClickListener() {
                    @Override
                    public void leftBtnClick(AlertView view) {
                        view.dismiss();
                    }

                    @Override
                    public void rightBtnClick(AlertView view) {
                        // Confirming resets this car and subject's exams in the local store. If
                        // the user is logged in, the change is also uploaded. The hide filter is
                        // then turned off so the emptied list shows its plain empty text, and
                        // event 20001 is posted on the bus.
                        view.dismiss();
                        // 清空本地数据
                        ExamDao.getInstance().resetExamStatus(carType, subjectType);
                        if (UserSession.isLoggedIn()) {
                            AppUtils3.uploadExamDiff(subjectType.name, carType.name, null);
                        }
                        hideFailed = false;
                        // Does nothing if refreshData has not yet run once.
                        refreshIfReady();
                        CustomToast.getInstance(context).showSuccessToast("清空成功");
                        RxBus.getDefault().post(RxBean.instance(20001, null));
                    }
                });
                builder.setCancelable(true);
                alertDialog = builder.createWithBothButtons(context, context.getString(R.string.ys_alert_title), titleConfig, AppUtils3.getConfigText("Cancel"), AppUtils3.getConfigText("Empty"));
            }
            // Guards against showing the cached dialog a second time while its view is still
            // added.
            if (alertDialog != null && alertDialog.getAlertView() != null && !alertDialog.getAlertView().isAdded()) {
                alertDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /* -------------------------------------------------------------
     *  刷新（如果数据已准备好）
     * ------------------------------------------------------------- */
    public void refreshIfReady() {
        // Setting pendingReload before updateList means that if the point count changes, as it
        // does after clearing, the chart redraws with its animation again.
        if (ready) {
            pendingReload = true;   // 标记需要重载
            updateList(sortType, hideFailed);
        }
    }

    /* -------------------------------------------------------------
     *  刷新数据
     * ------------------------------------------------------------- */
    protected void refreshData() {
        // The rule must be loaded first: the chart bounds and the pass-score filters in updateList
        // read passScore and fullScore.
        loadExamRule(subjectType.name, carType.name);
        chartConfig.setPassScore(passScore);   // 合格分
        chartConfig.setFullScore(fullScore);   // 满分
        updateList(sortType, hideFailed);
        // From this point on, refreshIfReady is allowed to update the list.
        ready = true;
    }

    /* -------------------------------------------------------------
     *  初始化列表
     * ------------------------------------------------------------- */
    protected void setupRecycler() {
        findViewInRoot(R.id.ll_stub);
        recyclerView = (RecyclerView) findViewInRoot(R.id.scrollView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // With false as the second argument, DelegateAdapter does not share view types across the
        // sub-adapters, so each adapter's holders stay separate.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // The order of this list is the vertical order on screen: chart header, empty/sort row,
        // exam rows, banner.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // A grid with one column, so each exam row spans the full width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(1);
        HeaderAdapter adapter;  // 头部，图表
        // The header and banner adapters each get their own layout helper instance.
        adapters.add(adapter = new HeaderAdapter(linearLayoutHelper, 1));
        headerAdapter = adapter;
        EmptyAdapter empty;   // 无数据
        adapters.add(empty = new EmptyAdapter(singleLayoutHelper, 1));
        emptyAdapter = empty;
        ExamAdapter scoreList;   // 主列表
        adapters.add(scoreList = new ExamAdapter(gridLayoutHelper));
        examAdapter = scoreList;
        BannerAdapter banner;   // 底部banner
        // The banner adapter parses its banner file and picks a banner in its constructor, once
        // per view creation.
        adapters.add(banner = new BannerAdapter(new LinearLayoutHelper()));
        bannerAdapter = banner;
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Returns the stored exams for this fragment's car and subject names. updateList calls size on
     * the result without a null check.
     */
    public List<com.dortazo.app.greendao.Examination> queryExams() {
        String carTypeName = this.carType.name;
        String subjectTypeName = this.subjectType.name;
        return ExamDao.getInstance().getExamList(carTypeName, subjectTypeName, 0, false);
    }

    /**
     * Passes the types through the arguments bundle; onCreate reads them back from there.
     */
    public static ScoreFragment newInstance(CarType carType, SubjectType subjectType) {
        ScoreFragment fragment = new ScoreFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_CAR, carType);
        args.putSerializable(EXTRA_SUBJECT, subjectType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Counts a view as visible when some part of it lies inside its local visible rect. A view
     * whose window position is exactly (0,0) is reported as not visible. The screen-sized rect
     * passed in is overwritten by getLocalVisibleRect, so only its boolean result matters.
     */
    public Boolean isViewVisible(Context context, View view) {
        // 获取屏幕宽高
        int screenWidth = (int) ScreenUtils.getWidthInPx(context);
        int screenHeight = (int) ScreenUtils.getHeightInPx(context);
        Rect screenRect = new Rect(0, 0, screenWidth, screenHeight);

        // 获取 view 在窗口的绝对坐标
        int[] location = new int[2];
        view.getLocationInWindow(location);

        boolean visibleInScreen = view.getLocalVisibleRect(screenRect);
        // 1. view 没有完全滚出屏幕
        // 2. view 不是在 (0,0)
        return visibleInScreen && (location[0] != 0 || location[1] != 0);
    }

    private void updateList(int classType, boolean hideFailed) {
        // The sort order passed in becomes the stored order that later adapter binds and toggles
        // read.
        sortType = classType;
        examinations = queryExams();   // 查询成绩
        // 判断是否数据发生变化
        if (examinations.size() != chartItems.size() &&
                !skipNextUpdate) {
            needsRedraw = true;   // 需要重绘
            chartItems.clear();
            for (Examination item : examinations) {
                // Each point's label comes from the exam's end time string, parsed with
                // DATE_FORMAT and reformatted.
                String subTitle = TimeUtils.timestampToString(TimeUtils.stringToTimestamp(StringUtils.toStr(item.getEndDtValue()), DATE_FORMAT), "M月d日 HH:mm");
                ChartValue chartItem = new ChartValue(item.getExamPoint(), subTitle);
                chartItems.add(chartItem);
            }
        }
        // 如果隐藏不合格，过滤掉低于合格分的成绩
        if (!skipNextUpdate) {
            if (hideFailed) {
                needsRedraw = true;   // 需要重绘
                chartItems.clear();
                for (Examination item : examinations) {
                    if (item.getExamPoint() >= passScore) {
                        if (!skipNextUpdate) {
                            String subTitle = TimeUtils.timestampToString(TimeUtils.stringToTimestamp(StringUtils.toStr(item.getEndDtValue()), DATE_FORMAT), "M月d日 HH:mm");
                            ChartValue chartItem = new ChartValue(item.getExamPoint(), subTitle);
                            chartItems.add(chartItem);
                        }
                    }
                }
            }
        }
        // 根据排序类型反转数据
        if (classType == 2) {
            Collections.reverse(examinations);
        }
        // 隐藏不合格成绩
        if (hideFailed) {
            List<com.dortazo.app.greendao.Examination> filtered = new ArrayList<>();
            for (Examination item : examinations) {
                int passPoint = item.getExamPoint();
                if (passPoint >= passScore) {
                    filtered.add(item);
                }
            }
            examinations.clear();
            examinations.addAll(filtered);
        }
        // The draw animation is replayed only when a reload is pending and the number of points
        // changed. An unchanged count leaves pendingReload set.
        if (chartItems.size() != lastPointCount) {
            if (pendingReload) {
                firstDraw = true;   // 重新加载时重置绘制动画
                pendingReload = false;
            }
        }
        lastPointCount = chartItems.size(); // 更新最后点的数量
        if (chartConfig != null) {
            // The same point list instance is handed to the config; the chart gets it when the
            // header bind calls setConfig.
            chartConfig.setPoints(chartItems);
        }
        emptyAdapter.notifyDataSetChanged();
        headerAdapter.notifyDataSetChanged();
        // For motorcycles, the banner simply follows whether the filtered list has any rows.
        if (carType == CarType.MOTOR) {
            //摩托车车型：有成绩时才显示 Banner
            if (examinations.size() != 0) {
                showBanner = true;
            } else {
                showBanner = false;
            }
        }
        bannerAdapter.notifyDataSetChanged();   // 刷新底部 Banner
        examAdapter.notifyDataSetChanged();     // 刷新列表
    }

    /**
     * If the store has no rule, or the rule has no inner entry, both scores keep their previous
     * values, which are 0 at first.
     */
    private void loadExamRule(String subjectName, String carTypeName) {
        ExamRuleBean ruleBean = ExamDao.getInstance().getExamRule(carTypeName, subjectName);
        if (ruleBean != null) {
            ExamRuleBean.RuleBean item = ruleBean.getRule();
            if (item != null) {
                fullScore = item.getFull();
                passScore = item.getPass();
            }
        }
    }

    //头部
    class HeaderAdapter extends DelegateAdapter.Adapter<HeaderAdapter.HeaderViewHolder> {
        /**
         * The single header item: a title, the chart, the hide-failed toggle and the vip icon. It
         * is rebound on each updateList.
         */
        private LayoutHelper delegate;
        private int itemCount;

        HeaderAdapter(LayoutHelper delegate, int itemCount) {
            this.delegate = delegate;
            this.itemCount = itemCount;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return delegate;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
            // Certificate types take their title from AppUtils3. Other types combine a fixed car
            // label with the subject label; unknown car or subject types leave that part empty.
            // The subjectName field is written here as a side effect.
            if (carType == CarType.CERTIFICATE) {
                subjectName = AppUtils3.getSubjectName(subjectType);
                String title = subjectName + "考试成绩";
                holder.titleText.setText(title);
            } else {
                String carName;
                if (CarType.CAR == carType) {
                    carName = "小车";
                } else if (CarType.BUS == carType) {
                    carName = "客车";
                } else if (CarType.TRUCK == carType) {
                    carName = "货车";
                } else if (CarType.MOTOR == carType) {
                    carName = "摩托车";
                } else {
                    carName = "";
                }
                if (subjectType == SubjectType.ONE) {
                    subjectName = "科一";
                    holder.titleText.setText(MessageFormat.format("{0}科一考试成绩", carName));
                } else if (subjectType == SubjectType.FOUR) {
                    subjectName = "科四";
                    holder.titleText.setText(MessageFormat.format("{0}科四考试成绩", carName));
                } else {
                    subjectName = "";
                    holder.titleText.setText(MessageFormat.format("{0}考试成绩", carName));
                }
            }
            toggleView = holder.toggleLayout;
            // The click flips hideFailed and updates the icon and colour at once. It shows a
            // notice inside the ll_stub container, then forces a redraw and clears any pending
            // skip so that updateList rebuilds the chart points.
            holder.toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hideFailed) {
                        hideFailed = true;
                        holder.toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ys_icon_ok));
                        holder.subtitleText.setTextColor(Color.parseColor("#666666"));
                        NoticeView.NoticeTip noticeTip = new NoticeView.NoticeTip(context);
                        noticeTip.setContainer((ViewGroup) findViewInRoot(R.id.ll_stub), ScreenUtils.dip2px(context, 6.0F));
                        noticeTip.setText("已隐藏不合格成绩");
                        noticeTip.show();
                        needsRedraw = true;
                    } else {
                        hideFailed = false;
                        holder.toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ys_icon_normal));
                        holder.subtitleText.setTextColor(Color.parseColor("#999999"));
                        NoticeView.NoticeTip noticeTip = new NoticeView.NoticeTip(context);
                        noticeTip.setContainer((ViewGroup) findViewInRoot(R.id.ll_stub), ScreenUtils.dip2px(context, 6.0F));
                        noticeTip.setText("已显示全部考试成绩");
                        noticeTip.show();
                        needsRedraw = true;
                    }
                    skipNextUpdate = false;
                    // 重新加载列表
                    updateList(sortType, hideFailed);
                }
            });

            // The toggle is disabled only when nothing is hidden and the list is empty. With
            // hiding on and zero passing exams it stays enabled, so the filter can still be turned
            // off.
            boolean disabled = !hideFailed && (examinations == null || examinations.size() == 0);
            if (!disabled) {
                holder.toggleLayout.setEnabled(true);
                if (!hideFailed) {
                    holder.toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ys_icon_normal));
                    holder.subtitleText.setTextColor(Color.parseColor("#999999"));
                } else {
                    holder.toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ys_icon_ok));
                    holder.subtitleText.setTextColor(Color.parseColor("#666666"));
                }
            } else {
                holder.toggleLayout.setEnabled(false);
                holder.toggleIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ys_icon_disable));
                holder.subtitleText.setTextColor(Color.parseColor("#999999"));
            }

            // 绘制图表（首次带动画）
            if (needsRedraw && !skipNextUpdate) {
                int dur = 0;
                if (firstDraw) {
                    dur = 300;
                    firstDraw = false;
                }
                chartConfig.setAnimDuration(dur);
                holder.chart.setConfig(chartConfig);
                needsRedraw = false;
            }

            // Clearing the skip here limits its effect to the one update started by the sort
            // toggle.
            skipNextUpdate = false;
            // Chart points are in query order, so in reversed order the index is mirrored.
            // Example: 5 rows with sortType 2, tapping point 0 opens examinations.get(4). Elapsed
            // milliseconds are sent as whole seconds. Any exception, such as an index out of
            // range, is swallowed and no screen opens.
            holder.chart.setOnHeadClickListener(new YbChartsKit.OnHeadClickListener() {
                @Override
                public void onClick(int index) {
                    try {
                        com.dortazo.app.greendao.Examination examDiff;
                        if (sortType == classType) {
                            examDiff = examinations.get(index);
                        } else {
                            examDiff = examinations.get(examinations.size() - index - 1);
                        }
                        int elapsed = (int) (examDiff.getEndDT().getTime() - examDiff.getBeginDT().getTime());
                        // 点击图表点，跳转到成绩详情
                        Intent intent = new Intent(context,
                                ExamResultActivity.class);
                        intent.putExtra("score_key", examDiff.getExamPoint());
                        intent.putExtra("elapsed_key", elapsed / 1000);
                        intent.putExtra("start_time_key", examDiff.getBeginDT().getTime());
                        intent.putExtra(EXTRA_CAR, carType);
                        intent.putExtra(EXTRA_SUBJECT, subjectType);
                        startActivityAnim(intent);
                    } catch (Exception ignored) {
                    }
                }
            });

            // Only car, bus and truck types get the vip icon. For every other type it is GONE,
            // which makes the scroll listener always mark the banner as shown.
            if (carType == CarType.CAR || carType == CarType.BUS || carType == CarType.TRUCK) {
                holder.vipIcon.setVisibility(View.VISIBLE);
                holder.vipIcon.setImageResource(com.dortazo.app.R.mipmap.ys_stats_stub_vip);
                holder.vipIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "dortazo://vip";
                        AppUtils3.openUrl(context, url);
                    }
                });
            } else {
                holder.vipIcon.setVisibility(View.GONE);
            }
            // Exposed to the scroll listener, which checks this icon's visibility on screen.
            vipButton = holder.vipIcon;
            chartView = holder.chart;
        }

        @NonNull
        @Override
        public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.header_exam_list_layout, parent, false));
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            YbChartsKit chart;
            TextView subtitleText;
            ImageView toggleIcon;
            LinearLayout toggleLayout;
            ImageView vipIcon;

            HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.titleTxt);
                chart = itemView.findViewById(R.id.chart);
                subtitleText = itemView.findViewById(R.id.subTitleTxt);
                toggleIcon = itemView.findViewById(R.id.icStub);
                toggleLayout = itemView.findViewById(R.id.ftStub);
                vipIcon = itemView.findViewById(R.id.vipStub);
            }
        }
    }

    //排序切换，数据为空时显示提示
    class EmptyAdapter extends DelegateAdapter.Adapter<EmptyAdapter.EmptyViewHolder> {
        /**
         * A single row that shows the empty message when there are no rows, and otherwise acts as
         * the sort-order switch.
         */
        private LayoutHelper delegate;
        private int itemCount;

        EmptyAdapter(LayoutHelper delegate, int itemCount) {
            this.delegate = delegate;
            this.itemCount = itemCount;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return delegate;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(@NonNull EmptyViewHolder holder, int position) {
            // An empty list shows the empty layout, with text that depends on whether failures are
            // hidden. A non-empty list hides the layout, and the icon reflects the current sort
            // order.
            List<com.dortazo.app.greendao.Examination> diffs = examinations;
            if (diffs == null || diffs.size() == 0) {
                // 无考试成绩，切换到默认图标
                holder.emptyIcon.setImageResource(R.mipmap.ys_icon_classdefault);
                holder.emptyLayout.setVisibility(View.VISIBLE);
                if (hideFailed) {
                    String emptyText1 = "啊哦！暂时还没有好成绩~\n加油吧，少年！";
                    holder.emptyText.setText(emptyText1);
                } else {
                    String emptyText2 = "暂无成绩记录，\n现在就去考试吧~";
                    holder.emptyText.setText(emptyText2);
                }
            } else {
                // 切换成绩图标
                if (sortType == 2) {
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.emptyIcon.setImageResource(R.mipmap.ys_icon_33);
                } else if (sortType == classType) {
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.emptyIcon.setImageResource(R.mipmap.ys_icon_34);
                }
            }
            // Tapping does nothing on an empty list. Otherwise it sets skipNextUpdate and clears
            // needsRedraw, so updateList skips both chart rebuilds and the header skips the
            // redraw; only the list order flips. Example: with sortType 1, updateList(2, ...)
            // reverses a fresh query result.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<com.dortazo.app.greendao.Examination> exams = examinations;
                    if (exams == null || exams.size() == 0) {
                        return;
                    }
                    skipNextUpdate = true;
                    needsRedraw = false;
                    // 切换成绩排序
                    if (sortType == 2) {
                        updateList(classType, hideFailed);
                    } else if (sortType == classType) {
                        updateList(2, hideFailed);
                    }
                }
            });
        }

        @NonNull
        @Override
        public EmptyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.exam_list_empty_layout, parent, false));
        }

        class EmptyViewHolder extends RecyclerView.ViewHolder {
            ImageView emptyIcon;
            LinearLayout clickArea;
            LinearLayout emptyLayout;
            TextView emptyText;

            EmptyViewHolder(@NonNull View itemView) {
                super(itemView);
                emptyIcon = itemView.findViewById(R.id.emptyIcon);
                clickArea = itemView.findViewById(R.id.emptyClickLayout);
                emptyLayout = itemView.findViewById(R.id.emptyContentLayout);
                emptyText = itemView.findViewById(R.id.emptyTips);
            }
        }
    }

    //成绩列表
    class ExamAdapter extends DelegateAdapter.Adapter<ExamAdapter.ExamViewHolder> {
        /**
         * One row per exam. getItemCount reads the filtered and ordered examinations list and
         * returns 0 when it is null.
         */
        private LayoutHelper delegate;

        ExamAdapter(LayoutHelper delegate) {
            this.delegate = delegate;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return delegate;
        }

        @Override
        public int getItemCount() {
            return examinations == null ? 0 : examinations.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ExamViewHolder holder, int position) {
            com.dortazo.app.greendao.Examination item;
            item = examinations.get(position);
            if (item != null) {
                // Both differences are taken from the begin and end time strings through
                // TimeUtils, with "mm" and "ss" as the unit patterns.
                int usedMinute = (int) TimeUtils.getTimeDifference(item.getBeginDtValue(), item.getEndDtValue(), "mm");
                int usedSecond = (int) TimeUtils.getTimeDifference(item.getBeginDtValue(), item.getEndDtValue(), "ss");

                String scoreText = item.getExamPoint() + "分";
                // Example: 0 minutes and 45 seconds shows "45″"; 12 minutes and 30 seconds shows
                // "12′30", with no mark after the seconds.
                String timeText = usedMinute == 0 ? usedSecond + "″" : usedMinute + "′" + usedSecond;
                String dateText = TimeUtils.dataObjectToString(item.getEndDT(), "MM-dd HH:mm");

                holder.scoreText.setText(scoreText);
                holder.timeText.setText(timeText);
                holder.dateText.setText(dateText);
                // Grades a score: equal to fullScore is high, from passScore up to below fullScore
                // is middle, below pass but above 79 is low, anything else is unpass. Example with
                // full 100 and pass 90: 100 high, 95 middle, 85 low, 70 unpass.
                if (item.getExamPoint() == fullScore) {
                    holder.resultText.setText(getResources().getString(R.string.ys_exam_score_high));
                    holder.resultText.setTextColor(Color.parseColor("#32C45D"));
                } else if (item.getExamPoint() < fullScore && item.getExamPoint() >= passScore) {
                    holder.resultText.setText(getResources().getString(R.string.ys_exam_score_middle));
                    holder.resultText.setTextColor(Color.parseColor("#0995FF"));
                } else if (item.getExamPoint() > 79) {
                    holder.resultText.setText(getResources().getString(R.string.ys_exam_score_low));
                    holder.resultText.setTextColor(Color.parseColor("#FF8939"));
                } else {
                    holder.resultText.setText(getResources().getString(R.string.ys_exam_score_unpass));
                    holder.resultText.setTextColor(Color.parseColor("#FF6060"));
                }

                // Opens the result screen with the same extras the chart-head click sends: score,
                // elapsed seconds, start time, car and subject.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int elapsed = (int) (item.getEndDT().getTime() - item.getBeginDT().getTime());
                        // 跳转到成绩详情
                        Intent intent = new Intent(context, ExamResultActivity.class);
                        intent.putExtra("score_key", item.getExamPoint());
                        intent.putExtra("elapsed_key", elapsed / 1000);
                        intent.putExtra("start_time_key", item.getBeginDT().getTime());
                        intent.putExtra(EXTRA_CAR, carType);
                        intent.putExtra(EXTRA_SUBJECT, subjectType);
                        startActivityAnim(intent);
                    }
                });
            }
        }


        @NonNull
        @Override
        public ExamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ExamViewHolder(LayoutInflater.from(context).inflate(R.layout.list_exam_item_layout, parent, false));
        }

        class ExamViewHolder extends RecyclerView.ViewHolder {
            TextView scoreText;
            TextView timeText;
            TextView resultText;
            TextView dateText;

            ExamViewHolder(@NonNull View itemView) {
                super(itemView);
                scoreText = itemView.findViewById(R.id.score);
                timeText = itemView.findViewById(R.id.time);
                resultText = itemView.findViewById(R.id.result);
                dateText = itemView.findViewById(R.id.date);
            }
        }
    }

    /**
     * The bottom banner. It always has one item, which hides itself unless showBanner is set and a
     * banner was picked.
     */
    class BannerAdapter extends DelegateAdapter.Adapter<BannerAdapter.BannerViewHolder> {
        private LayoutHelper delegate;
        private LocalBannerBean localBanner;
        private BannerBean.DataBean banner;

        /**
         * Reads the raw banner JSON as UTF-8 and parses it with Gson. One banner is picked here
         * and kept for this adapter's lifetime; later binds reuse it.
         */
        BannerAdapter(LayoutHelper delegate){
            this.delegate = delegate;
            String jsonString = FileHelper.readRawByName(context, R.raw.ys_local_banner, "utf-8");
            localBanner = new Gson().fromJson(jsonString, LocalBannerBean.class);
            banner = pickBanner(localBanner);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return delegate;
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            if (showBanner) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.bannerImage.getLayoutParams();
                int margin = ScreenUtils.dip2px(context, 20.0F);
                // The height is a third of the width left after the two side margins. Example: if
                // WIDTH is 1080 and 20 dp is 60 px, the height is (1080 − 120) / 3 = 320.
                int height = (BaseVariable.WIDTH - margin * 2) / 3;
                layoutParams.height = height;
                holder.bannerImage.setLayoutParams(layoutParams);
                holder.bannerImage.setVisibility(View.VISIBLE);
                if (banner != null) {
                    holder.bannerImage.setVisibility(View.VISIBLE);
                    com.garmetro.mylibrary.image.ImageUtils.loadImage(context, banner.getPic(), holder.bannerImage);
                    holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (banner != null) {
                                // A URL containing "vip500" is checked against the vip authority
                                // for the global car type. Without productPower the vip page opens
                                // instead of the banner URL.
                                if (banner.getUrl() != null && banner.getUrl().contains("vip500")) {
                                    //看是否有VIP
                                    if (!AppUtils3.checkVipAuth("vip500", Variable.carType.name).productPower) {
                                        AppUtils3.openUrl(context, "dortazo://vip");
                                    } else {
                                        AppUtils3.openUrl(context, banner.getUrl());
                                    }
                                } else {
                                    AppUtils3.openUrl(context, banner.getUrl());
                                }
                            }
                        }
                    });
                } else {
                    holder.bannerImage.setVisibility(View.GONE);
                }
            } else {
                holder.bannerImage.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The item is always present; its visibility is decided in onBindViewHolder.
            return 1;
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView bannerImage;

            BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                bannerImage = itemView.findViewById(R.id.bannerImage);
            }
        }

        /**
         * Each of the groups jjtk, jkxt and stzj that has data supplies at most one candidate
         * through pickBannerFromData. One of the 0 to 3 candidates is then chosen uniformly at
         * random, and null is returned when there are none.
         */
        private BannerBean.DataBean pickBanner(LocalBannerBean localBanner) {
            ArrayList<BannerBean.DataBean> dataBeans = new ArrayList<>();
            if (localBanner != null) {
                if (localBanner.jjtk != null) {
                    List<LocalBannerBean.BannerItem> data = localBanner.jjtk.data;
                    if (data != null && data.size() != 0) {
                        BannerBean.DataBean banner = pickBannerFromData(localBanner.jjtk);
                        if (banner != null) {
                            dataBeans.add(banner);
                        }
                    }
                }
                if (localBanner.jkxt != null) {
                    List<LocalBannerBean.BannerItem> data = localBanner.jkxt.data;
                    if (data != null && data.size() != 0) {
                        BannerBean.DataBean banner = pickBannerFromData(localBanner.jkxt);
                        if (banner != null) {
                            dataBeans.add(banner);
                        }
                    }
                }
                if (localBanner.stzj != null) {
                    List<LocalBannerBean.BannerItem> data = localBanner.stzj.data;
                    if (data != null && data.size() != 0) {
                        BannerBean.DataBean data1 = pickBannerFromData(localBanner.stzj);
                        if (data1 != null) {
                            dataBeans.add(data1);
                        }
                    }
                }
            }
            BannerBean.DataBean banner = null;
            if (dataBeans.size() == 0) {
                return null;
            } else {
                banner = dataBeans.get(new Random().nextInt(dataBeans.size()));
            }
            return banner;
        }

        /**
         * Collects every comma-separated image from items whose cx and imgs are both non-empty and
         * whose cx contains the global car type name. It picks one image at random and pairs it
         * with the group's scheme as the URL. It returns null when no image matches, or when an
         * exception occurs before the banner is built.
         */
        private BannerBean.DataBean pickBannerFromData(LocalBannerBean.LocalBannerData data) {
            if (data == null) {
                return null;
            }
            BannerBean.DataBean banner = null;
            try {
                ArrayList<String> imgs = new ArrayList<>();
                List<LocalBannerBean.BannerItem> bannerItems = data.data;
                for (int i = 0; i < bannerItems.size(); i++) {
                    LocalBannerBean.BannerItem item = bannerItems.get(i);
                    if (!TextUtils.isEmpty(item.cx) && !TextUtils.isEmpty(item.imgs)) {
                        if (item.cx.contains(Variable.carType.name)) {
                            String[] split = item.imgs.split(",");
                            for (int j = 0; j < split.length; j++) {
                                String img = split[j];
                                imgs.add(img);
                            }
                        }
                    }
                }
                if (imgs.size() == 0) {
                    return null;
                }
                String pic = imgs.get(new Random().nextInt(imgs.size()));
                banner = new BannerBean.DataBean();
                banner.setUrl(data.scheme);
                banner.setPic(pic);
            } catch (Exception e) {
            }
            return banner;
        }
    }
}
