/*
 * Shows one licence-exam subject's home page. The page has a ring for answered questions over the
 * total, a ring for the average practice score, entry points to exercise, exam, chapter and web
 * screens, and two banners. loadLazyData inflates the layout, then findViews, bindClickListeners
 * and initData run in that order. initData loads the ordered question ids, registers RxBus
 * handlers and fetches the app config, then posts events 20001 and 20002 that the handlers just
 * registered answer by filling the rings. The pending animation flags are shared by onClick, the
 * Rx handlers and lazyResume. The global Variable.subjectType and Variable.carType steer every
 * data query and launched screen.
 */
package com.dortazo.app.module.one;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.MainActivity;
import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.base.LazyFragment;
import com.dortazo.app.bean.AppExamKs;
import com.dortazo.app.bean.AppTip;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.license.activity.ChapterSelectActivity;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.module.license.activity.NewSignsSkillsActivity;
import com.dortazo.app.module.license.activity.PracticeTestIndexActivity;
import com.dortazo.app.module.license.activity.ProblemConquerActivity;
import com.dortazo.app.module.license.activity.SpecialTestIndexActivity;
import com.dortazo.app.module.license.activity.StatisticsActivity;
import com.dortazo.app.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.ExerciseType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.view.DriLicenseJkxtView;
import com.dortazo.app.view.LocalBannerView;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.FloatView;
import com.dortazo.app.widget.BannerView;
import com.dortazo.app.widget.view.CircleProgressBar;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * One instance serves one subject, chosen from the "subject_type_tag" argument. Several views
 * change with the global car type.
 */
public class SubjectOneFragment extends LazyFragment {

    /**
     * The two ring cards; clicking either launches a screen and queues that ring's animation for
     * the next resume.
     */
    private RelativeLayout exerciseLayout;
    private RelativeLayout practiceLayout;
    private TextView                progressText;
    private TextView                scoreText;

    private DriLicenseJkxtView jkxtView;
    private BannerView         banner;
    private LocalBannerView    localBanner;
    /**
     * Starts as ONE and is set again in findViews from the arguments, so it is fixed before any
     * data query uses it.
     */
    private SubjectType        subjectType         = SubjectType.ONE;

    /**
     * Filled asynchronously by loadExerciseOrder; handed to ExerciseActivity only when both lists
     * are present and non-empty.
     */
    private List<String> orderList;
    private List<String> sortList;
    /**
     * These flags queue a replay of the ring animation for the next lazyResume. They are set
     * when data changes or when the user leaves for an exercise or practice screen, and cleared
     * once the animation has played.
     */
    private boolean      pendingOneAnim       = true;
    private boolean      pendingScoreAnim     = true;
    /**
     * Raw tag read from the arguments; it stays at Java's default 0 when the argument is absent.
     * refreshBanner matches it against the SubjectType indexes to pick a banner key.
     */
    private int          subjectTypeTag;

    /**
     * Replays any queued ring animation from the ring's current progress, so a value set while the
     * user was on another screen animates when the page shows again.
     */
    @Override
    protected void lazyResume() {
        super.lazyResume();

        if (pendingOneAnim) {
            // The icon turns by the same fraction of a full turn that the ring fills, so icon and
            // ring end together.
            rotateView(progressIconOne, progressBarOne.getProgress());
            progressBarOne.startAnim(progressBarOne.getProgress(), true);
            pendingOneAnim = false;
        }
        if (pendingScoreAnim) {
            rotateView(scoreIcon, scoreProgressBar.getProgress());
            scoreProgressBar.startAnim(scoreProgressBar.getProgress(), true);
            pendingScoreAnim = false;
        }

        // localBanner is null until findViews has run, which happens only after the lazy content
        // loads.
        if (localBanner != null) {
            localBanner.restartAutoScroll();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when this fragment becomes visible. The global subject therefore follows the
        // visible fragment.
        if (isVisibleToUser) {
            Variable.subjectType = subjectType;
        }
        // The host is cast to MainActivity; floatView exists only after showFloatButton has
        // created it, so a fragment that becomes visible before the config arrives shows nothing.
        if (isVisibleToUser && context != null && ((MainActivity) context).floatView != null) {
            ((MainActivity) context).floatView.setViewVisible();
        }
    }

    /**
     * Looks up every view and then resolves the subject. A tag that matches none of the listed
     * indexes leaves the subject at ONE.
     */
    protected void findViews() {
        exerciseLayout = (RelativeLayout) findViewById(R.id.rl_exercise);
        practiceLayout = (RelativeLayout) findViewById(R.id.rl_practice);
        progressText = (TextView) findViewById(R.id.fragment_main_quiz_progress_tv);
        scoreText = (TextView) findViewById(R.id.fragment_main_quiz_score_tv);

        jkxtView = (DriLicenseJkxtView) findViewById(R.id.jkxtView);

        progressBarOne = (CircleProgressBar) findViewById(R.id.progress_one);
        progressIconOne = (ImageView) findViewById(R.id.iv_icon_one);
        scoreProgressBar = (CircleProgressBar) findViewById(R.id.progress_score);
        scoreIcon = (ImageView) findViewById(R.id.iv_icon_score);

        vip500Text = (TextView) findViewById(R.id.fragment_main_vip_500_tv);
        specialText = (TextView) findViewById(R.id.fragment_main_quiz_special_tv);
        chapterText = (TextView) findViewById(R.id.fragment_main_exam_chapter_tv);
        exam5Text = (TextView) findViewById(R.id.fragment_main_exam_5_tv);
        qh300Text = (TextView) findViewById(R.id.fragment_main_qh300_tv);
        statisticsText = (TextView) findViewById(R.id.home_statistics_tv);
        chapter7Text = (TextView) findViewById(R.id.home_chapter_7_tv);
        signsSkillsText = (TextView) findViewById(R.id.fragment_main_signs_skills_tv);
        kqmjText = (TextView) findViewById(R.id.fragment_main_kqmj_tv);
        jjssText = (TextView) findViewById(R.id.tv_jjss);
        chapter7Text = (TextView) findViewById(R.id.home_chapter_7_tv);
        bmxzIcon = (ImageView) findViewById(R.id.fragment_main_bmxz_icon);
        kqzbIcon = (ImageView) findViewById(R.id.fragment_main_kqzb_icon);
        jtsgtjIcon = (ImageView) findViewById(R.id.iv_jtsgtj);
        albumIcon = (ImageView) findViewById(R.id.fragment_main_album_icon);
        sttxIcon = (ImageView) findViewById(R.id.iv_st_tx);
        unfinishedText = (TextView) findViewById(R.id.fragment_main_false_no_tv);
        wrongText = (TextView) findViewById(R.id.fragment_main_false_true_tv);
        disputeText = (TextView) findViewById(R.id.fragment_main_false_disputes_tv);
        speedText = (TextView) findViewById(R.id.fragment_main_false_speed_tv);
        signText = (TextView) findViewById(R.id.fragment_main_false_sign_tv);

        banner = (BannerView) findViewById(R.id.common_banner);
        localBanner = (LocalBannerView) findViewById(R.id.local_banner);

        Bundle arguments = getArguments();
        // Reset first so the subject never carries over from an earlier value when the arguments
        // lack the tag.
        subjectType = SubjectType.ONE;
        if (arguments != null && arguments.containsKey("subject_type_tag")) {
            subjectTypeTag = arguments.getInt("subject_type_tag", SubjectType.ONE.index);
            if (subjectTypeTag == SubjectType.ONE.index) {
                subjectType = SubjectType.ONE;
            } else if (subjectTypeTag == SubjectType.FOUR.index) {
                subjectType = SubjectType.FOUR;
            } else if (subjectTypeTag == SubjectType.TAXI.index) {
                subjectType = SubjectType.TAXI;
            } else if (subjectTypeTag == SubjectType.FREIGHT_TRANSPORT.index) {
                subjectType = SubjectType.FREIGHT_TRANSPORT;
            } else if (subjectTypeTag == SubjectType.PASSENGER_TRANSPORT.index) {
                subjectType = SubjectType.PASSENGER_TRANSPORT;
            } else if (subjectTypeTag == SubjectType.DANGEROUS_GOODS.index) {
                subjectType = SubjectType.DANGEROUS_GOODS;
            } else if (subjectTypeTag == SubjectType.CAR_HAILING.index) {
                subjectType = SubjectType.CAR_HAILING;
            }
        }
        // Must follow the lookups above, because it changes the visibility and text of views found
        // here.
        updateCarTypeViews();
    }

    /**
     * Applies three independent checks on Variable.carType. MOTOR shows exam5 and speed and hides
     * vip500 and sign; every other type does the reverse. Only CAR shows kqmj, others show jjss.
     * BUS and TRUCK get a different vip500 label and icon. Example: TRUCK shows vip500 with the
     * bus icon, plus jjss and sign. Also rerun when a car type change event arrives.
     */
    private void updateCarTypeViews() {
        if (Variable.carType == CarType.MOTOR) {
            vip500Text.setVisibility(View.GONE);
            exam5Text.setVisibility(View.VISIBLE);
            speedText.setVisibility(View.VISIBLE);
            signText.setVisibility(View.GONE);
        } else {
            vip500Text.setVisibility(View.VISIBLE);
            exam5Text.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
            signText.setVisibility(View.VISIBLE);
        }

        if (Variable.carType == CarType.CAR) {
            kqmjText.setVisibility(View.VISIBLE);
            jjssText.setVisibility(View.GONE);
        } else {
            kqmjText.setVisibility(View.GONE);
            jjssText.setVisibility(View.VISIBLE);
        }
        if (Variable.carType == CarType.BUS || Variable.carType == CarType.TRUCK) {
            vip500Text.setText("精简题库");
            vip500Text.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.smartlearning_bus_text_icon), null, null);
        } else {
            vip500Text.setText("精简500题");
            vip500Text.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.smartlearning_smart_text_icon), null, null);
        }
    }

    /**
     * Routes every entry point to onClick. findViews must have run first, or these fields are
     * still null.
     */
    protected void bindClickListeners() {
        exerciseLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        vip500Text.setOnClickListener(this);
        specialText.setOnClickListener(this);
        chapterText.setOnClickListener(this);
        exam5Text.setOnClickListener(this);
        qh300Text.setOnClickListener(this);
        statisticsText.setOnClickListener(this);
        chapter7Text.setOnClickListener(this);
        signsSkillsText.setOnClickListener(this);
        kqmjText.setOnClickListener(this);
        jjssText.setOnClickListener(this);
        chapter7Text.setOnClickListener(this);
        bmxzIcon.setOnClickListener(this);
        kqzbIcon.setOnClickListener(this);
        jtsgtjIcon.setOnClickListener(this);
        albumIcon.setOnClickListener(this);
        sttxIcon.setOnClickListener(this);
        unfinishedText.setOnClickListener(this);
        wrongText.setOnClickListener(this);
        disputeText.setOnClickListener(this);
        speedText.setOnClickListener(this);
        signText.setOnClickListener(this);
    }

    /**
     * Sets the global subject before dispatching, so the screen that opens reads this fragment's
     * subject even if another subject fragment was shown last.
     */
    @Override
    public void onClick(View v) {
        Variable.subjectType = subjectType;
        // Built up front but only used by the two cases that open local asset pages.
        Intent intent = new Intent(context, LinkWebActivity.class);
        switch (v.getId()) {
            case R.id.rl_exercise:
                Intent orderIntent = new Intent(context, ExerciseActivity.class);
                orderIntent.putExtra("exam_type", 2);
                // The casts require the DAO to have returned ArrayList instances. Without both
                // lists ExerciseActivity receives no order extras.
                if (orderList != null && orderList.size() != 0 && sortList != null && sortList.size() != 0) {
                    orderIntent.putStringArrayListExtra("exercise_order_data", (ArrayList<String>) orderList);
                    orderIntent.putStringArrayListExtra("exercise_order_sort_data", (ArrayList<String>) sortList);
                }
                startAnimActivity(orderIntent);
                // Set after launching so that, on return, lazyResume replays the progress ring
                // animation.
                pendingOneAnim = true;
                break;
            case R.id.rl_practice:
                startAnimActivity(new Intent(context, PracticeTestIndexActivity.class));
                pendingScoreAnim = true;
                break;
            case R.id.fragment_main_vip_500_tv:
                // The auth result only chooses the link: without productPower the general vip page
                // opens, with it the vip500 model opens.
                boolean productPower = AppUtils3.checkVipAuth("vip500", Variable.carType.name).productPower;
                if (!productPower) {
                    AppUtils3.openUrl(context, "dortazo://vip");
                } else {
                    AppUtils3.openUrl(context, "dortazo://vip/?model=vip500");
                }
                break;
            case R.id.fragment_main_quiz_special_tv:
                startAnimActivity(new Intent(context, SpecialTestIndexActivity.class));
                break;
            case R.id.fragment_main_exam_chapter_tv:
                Intent chapterPracticeIntent = new Intent(context, ChapterSelectActivity.class);
                chapterPracticeIntent.putExtra("exam_type", 3);
                startAnimActivity(chapterPracticeIntent);
                break;
            case R.id.fragment_main_exam_5_tv:
                Intent examIntent = new Intent(context, ExerciseActivity.class);
                examIntent.putExtra("exam_type", 5);
                startAnimActivity(examIntent);
                break;
            case R.id.fragment_main_qh300_tv:
                // CERTIFICATE opens a separate screen. Other car types open ExerciseActivity with
                // the "qh300" zid, started on the host directly with its own open transition; that
                // requires the host to be an Activity.
                if (Variable.carType == CarType.CERTIFICATE) {
                    startAnimActivity(new Intent(context, ProblemConquerActivity.class));
                } else {
                    Intent qh300Intent = new Intent(context, ExerciseActivity.class);
                    qh300Intent.putExtra("car", Variable.carType);
                    qh300Intent.putExtra("subject", Variable.subjectType);
                    qh300Intent.putExtra("zid", "qh300");
                    context.startActivity(qh300Intent);
                    ((Activity) context).overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
                }

                break;
            case R.id.home_statistics_tv:
                startAnimActivity(new Intent(context, StatisticsActivity.class));
                break;
            case R.id.home_chapter_7_tv:
                Intent chapterSelectIntent = new Intent(context, ChapterSelectActivity.class);
                chapterSelectIntent.putExtra("exam_type", 7);
                startAnimActivity(chapterSelectIntent);
                break;
            case R.id.fragment_main_signs_skills_tv:
                startAnimActivity(new Intent(context, NewSignsSkillsActivity.class));
                break;

            // Reuses the prebuilt web intent with a title and a bundled asset page.
            case R.id.fragment_main_bmxz_icon:
                intent.putExtra("_TITLE", context.getString(R.string.app_bmxz_name));
                intent.putExtra("_URL", "file:///android_asset/bmxz/bmxz_5.html");
                startAnimActivity(intent);
                break;
            case R.id.fragment_main_kqzb_icon:
                intent.putExtra("_TITLE", "考前须知");
                intent.putExtra("_URL", "file:///android_asset/km23/km2_kqzb.html");
                startAnimActivity(intent);
                break;
            // Uses its own intent so the is_kqmj_main flag is passed along with the link.
            case R.id.fragment_main_kqmj_tv:
                Intent kqmjIntent = new Intent(context, LinkWebActivity.class);
                kqmjIntent.putExtra("_URL", "https://hd.quiz-data.example/vipclass2/?model=kqmj&_ait=adv");
                kqmjIntent.putExtra("is_kqmj_main", true);
                startAnimActivity(kqmjIntent);
                break;
            case R.id.fragment_main_album_icon:
                // The album link carries the current subject's name as a query parameter.
                AppUtils3.openUrl(context, "dortazo://examalbum/?subject=" + Variable.subjectType.name);
                break;
            case R.id.iv_st_tx:
                AppUtils3.openUrl(context, "dortazo://vip?model=sttx");
                break;

            case R.id.tv_jjss:
                // If the scheme string fails to parse, the error is only printed and the click has
                // no other effect.
                try {
                    Intent signSkillsIntent = Intent.parseUri("dortazo://signs/?m=jjss&title=交警手势", Intent.URI_INTENT_SCHEME);
                    AppUtils3.handleSchemeIntent(context, signSkillsIntent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_jtsgtj:
                try {
                    Intent trafficSignsIntent = Intent.parseUri("dortazo://signs/?m=jtsgtj&title=交通事故图解", Intent.URI_INTENT_SCHEME);
                    AppUtils3.handleSchemeIntent(context, trafficSignsIntent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            // The five cases from here differ only in title and key_special_id. All send exam_type
            // 4 with the current car and subject and start with the same open transition.
            case R.id.fragment_main_false_no_tv:
                Intent undoneIntent = new Intent(context, ExerciseActivity.class);
                undoneIntent.putExtra("exam_type", 4);
                undoneIntent.putExtra("key_title", "未做题");
                undoneIntent.putExtra("key_special_id", 602);
                undoneIntent.putExtra("car", Variable.carType);
                undoneIntent.putExtra("subject", Variable.subjectType);
                context.startActivity(undoneIntent);
                ((Activity) context).overridePendingTransition(R.anim.open_enter, R.anim.open_exit);

                break;
            case R.id.fragment_main_false_true_tv:
                Intent wrongIntent = new Intent(context, ExerciseActivity.class);
                wrongIntent.putExtra("exam_type", 4);
                wrongIntent.putExtra("key_title", "易错题");
                wrongIntent.putExtra("key_special_id", 104);
                wrongIntent.putExtra("car", Variable.carType);
                wrongIntent.putExtra("subject", Variable.subjectType);
                context.startActivity(wrongIntent);
                ((Activity) context).overridePendingTransition(R.anim.open_enter, R.anim.open_exit);

                break;
            case R.id.fragment_main_false_disputes_tv:
                Intent disputedIntent = new Intent(context, ExerciseActivity.class);
                disputedIntent.putExtra("exam_type", 4);
                disputedIntent.putExtra("key_title", "争议题");
                disputedIntent.putExtra("key_special_id", 105);
                disputedIntent.putExtra("car", Variable.carType);
                disputedIntent.putExtra("subject", Variable.subjectType);
                context.startActivity(disputedIntent);
                ((Activity) context).overridePendingTransition(R.anim.open_enter, R.anim.open_exit);

                break;
            case R.id.fragment_main_false_speed_tv:
                Intent speedIntent = new Intent(context, ExerciseActivity.class);
                speedIntent.putExtra("exam_type", 4);
                speedIntent.putExtra("key_title", "速度题");
                speedIntent.putExtra("key_special_id", 202);
                speedIntent.putExtra("car", Variable.carType);
                speedIntent.putExtra("subject", Variable.subjectType);
                context.startActivity(speedIntent);
                ((Activity) context).overridePendingTransition(R.anim.open_enter, R.anim.open_exit);

                break;
            case R.id.fragment_main_false_sign_tv:
                Intent gestureIntent = new Intent(context, ExerciseActivity.class);
                gestureIntent.putExtra("exam_type", 4);
                gestureIntent.putExtra("key_title", "手势题");
                gestureIntent.putExtra("key_special_id", 208);
                gestureIntent.putExtra("car", Variable.carType);
                gestureIntent.putExtra("subject", Variable.subjectType);
                context.startActivity(gestureIntent);
                ((Activity) context).overridePendingTransition(R.anim.open_enter, R.anim.open_exit);

                break;

            default:
                break;
        }
    }

    /**
     * The order matters: the layout must exist before findViews, the views before listeners bind,
     * and both before initData fills them.
     */
    @Override
    protected void loadLazyData(Bundle savedInstanceState) {
        super.loadLazyData(savedInstanceState);

        setLazyContentView(R.layout.fragment_subject_one_layout);
        findViews();
        bindClickListeners();
        initData();
    }

    /**
     * Loads data, wires the events and then posts the two refresh events. Posting last means the
     * handlers are already subscribed when the events go out.
     */
    protected void initData() {
        loadExerciseOrder();
        refreshBanner();
        registerRxEvents();
        loadAppTip();

        // Only subjects ONE and FOUR load courses into the jkxt view; other subjects leave it as
        // inflated.
        if (subjectType == SubjectType.ONE || subjectType == SubjectType.FOUR) {
            jkxtView.loadCourses(subjectType);
        }

        // A null value means "all subjects", so both rings of this fragment are filled and
        // animated at once.
        RxBus.getDefault().post(RxBean.instance(20001, null));
        RxBus.getDefault().post(RxBean.instance(20002, null));
    }

    /**
     * Reloads the ordered question ids and their sort list for the current car type and subject.
     * The callback keeps the result only when it holds exactly two lists.
     */
    private void loadExerciseOrder() {
        // Emptied before the reload so a click during the query sends no stale order. If the
        // reload fails or returns another shape, the lists stay empty and the click sends none.
        if (orderList != null && sortList != null) {
            orderList.clear();
            sortList.clear();
        }
        Action1<List<List<String>>> actionOnNext = new Action1<List<List<String>>>() {
            @Override
            public void call(List<List<String>> idList) {
                if (idList != null && idList.size() == 2) {
                    orderList = idList.get(0);
                    sortList = idList.get(1);
                }
            }
        };
        Observable<List<List<String>>> observable = Observable.create(new Observable.OnSubscribe<List<List<String>>>() {
            @Override
            public void call(Subscriber<? super List<List<String>>> subscriber) {
                subscriber.onNext(ExamDao.getInstance().getBaseIdsWithSorts(Variable.carType, subjectType, ExerciseType.ORDER));
            }
        });
        AsyncUtils.subscribeAndObserve(observable, actionOnNext);
    }

    /**
     * The parsed app config; showFloatButton and the float view's click read the icon, link and
     * version list from it.
     */
    private AppTip appTip;
    /**
     * Set after the first call whatever the outcome, so each fragment instance fetches the config
     * at most once and a failed fetch is not retried.
     */
    private boolean appTipRequested = false;

    private void loadAppTip() {
        if (!appTipRequested) {
            YBNetCacheHandler.fetchData(
                    "https://rapi.quiz-data.example/data/banner/app_json_com.dortazo.app_android_config.json",
                    0L, new YBNetCacheComplete() {
                        @Override
                        public void callBack(Object result) {
                            if (result != null) {
                                // A null parse ends quietly. Only a response that passes isSuccess
                                // is parsed again into AppTip, which triggers the float button.
                                JsonObject jsonObject = (JsonObject) JsonUtils.fromJson(result, JsonObject.class);
                                if (jsonObject == null) return;
                                if (AppUtils3.isSuccess(jsonObject)) {
                                    appTip = (AppTip) JsonUtils.fromJson(jsonObject.toString(), AppTip.class);
                                    showFloatButton();
                                }
                            }
                        }
                    });
        }
        appTipRequested = true;
    }

    /**
     * Only tags for subjects ONE and FOUR change the remote banner key; other subjects keep the
     * banner's existing key. The local banner is started in every case.
     */
    private void refreshBanner() {
        if (subjectTypeTag == SubjectType.ONE.index) {
            banner.updateKey("kjz_km1");
        } else if (subjectTypeTag == SubjectType.FOUR.index) {
            banner.updateKey("kjz_km4");
        }
        localBanner.start();
    }

    /**
     * Registers two handlers: one for keyed RxBean events that refresh the rings and the jkxt
     * view, and one for car type changes.
     */
    private void registerRxEvents() {
        subscribeRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (null == rxBean) return;
                switch (rxBean.getKey()) {
                    // exercise progress changed; a null value applies to every subject
                    case 20002:
                        // Set before the subject filter, so an event for another subject still
                        // queues a replay for the next lazyResume while leaving the figures
                        // unchanged.
                        pendingOneAnim = true;
                        SubjectType s = (SubjectType) rxBean.getValue();
                        if (s != null && s != subjectType) {
                            return;
                        }
                        if (progressText != null) {
                            int finishCount = ExamDao.getInstance().countUserAnswered(Variable.carType, subjectType);
                            int CurrentNumber = ExamDao.getInstance().countExams(Variable.carType, subjectType);
                            // Example: 3 of 1500 answered gives 0.002, raised to 0.01 so a started
                            // subject shows a visible sliver; 750 of 1500 gives 0.5. With answers
                            // but a total of 0, the ring keeps its old progress.
                            progressText.setText(finishCount + "/" + CurrentNumber);
                            if (finishCount > 0) {
                                if (CurrentNumber != 0) {
                                    float progress = (float) finishCount / CurrentNumber;
                                    if (progress <= 0.01) {
                                        progressBarOne.setProgress(0.01f);
                                    } else {
                                        progressBarOne.setProgress(progress);
                                    }
                                }
                            } else {
                                progressBarOne.setProgress(0);
                            }
                        }
                        // Answers changed, so the ordered ids are reloaded for the next exercise
                        // click.
                        loadExerciseOrder();
                        // Always true here, because it was set at the top of this case. The ring
                        // therefore animates at once, and lazyResume will not repeat it.
                        if (pendingOneAnim) {
                            rotateView(progressIconOne, progressBarOne.getProgress());
                            progressBarOne.startAnim(progressBarOne.getProgress(), true);
                            pendingOneAnim = false;
                        }

                        break;
                    // practice test scores changed; a null value applies to every subject
                    case 20001:
                        // Same rule as the progress case: the flag is queued even when the event
                        // is for another subject.
                        pendingScoreAnim = true;
                        SubjectType sj = (SubjectType) rxBean.getValue();
                        if (sj != null && sj != subjectType) {
                            return;
                        }
                        if (scoreText != null) {
                            // Reads the practice history for this car type and subject, passing
                            // Variable.retryLimit to the DAO.
                            List<AppExamKs> list = ExamDao.getInstance().getExamHistory(Variable.carType, subjectType, Variable.retryLimit);
                            if (list != null && list.size() != 0) {
                                int z = 0;
                                for (AppExamKs ks : list) {
                                    z += ks.getExamPoint();
                                }
                                // Integer division truncates. Example: points 90, 85 and 96 sum to
                                // 271, and 271 / 3 gives 90, shown as 90 with the ring at 0.9. An
                                // empty history shows 0.
                                int score = z / list.size();
                                scoreText.setText("平均成绩:" + score + "分");
                                scoreProgressBar.setProgress((float) score / 100);
                            } else {
                                scoreText.setText("平均成绩:" + 0 + "分");
                                scoreProgressBar.setProgress(0);
                            }
                        }
                        if (pendingScoreAnim) {
                            rotateView(scoreIcon, scoreProgressBar.getProgress());
                            scoreProgressBar.startAnim(scoreProgressBar.getProgress(), true);
                            pendingScoreAnim = false;
                        }

                        break;
                    // refresh exercise progress and queue both animations
                    case 10008:
                        // Updates only the progress figures. Both animations are queued for
                        // lazyResume instead of played here, and the score text is not
                        // recalculated.
                        pendingOneAnim = true;
                        pendingScoreAnim = true;
                        if (progressText != null) {
                            int finishCount = ExamDao.getInstance().countUserAnswered(Variable.carType, subjectType);
                            int CurrentNumber = ExamDao.getInstance().countExams(Variable.carType, subjectType);
                            progressText.setText(finishCount + "/" + CurrentNumber);
                            if (finishCount > 0) {
                                if (CurrentNumber != 0) {
                                    float progress = (float) finishCount / CurrentNumber;
                                    if (progress <= 0.01) {
                                        progressBarOne.setProgress(0.01f);
                                    } else {
                                        progressBarOne.setProgress(progress);
                                    }
                                }
                            } else {
                                progressBarOne.setProgress(0);
                            }
                        }
                        loadExerciseOrder();
                        break;
                    // Asks the jkxt view to reload; the null check covers events that arrive
                    // before findViews.
                    case 30055:
                        if (jkxtView != null) {
                            jkxtView.refresh();
                        }
                        break;
                }
            }
        });

        // Relabels the car-type views only when the event names a non-empty car type, but reloads
        // the local banner for every event, null included.
        Subscription subscription = RxBus.getDefault().toObserverable(RxCarTypeSchoolInfo.class).subscribe(new Action1<RxCarTypeSchoolInfo>() {
            @Override
            public void call(RxCarTypeSchoolInfo carTypeSchoolInfo) {
                if ((carTypeSchoolInfo != null) && (!StringUtils.isEmpty(carTypeSchoolInfo.getCarType()))) {
                    updateCarTypeViews();
                }
                if (localBanner != null) {
                    localBanner.reloadBanners();
                }
            }
        });
        // Kept in the inherited compositeSubscription, unlike the handler above, which
        // subscribeRxBus registers.
        compositeSubscription.add(subscription);
    }

    //悬浮按钮
    private void showFloatButton() {
        // Creates the float view once per host: it is skipped when the host already has one, so
        // the first fragment to get the config owns it. The version list comes from the config's
        // activity entry.
        if (context != null && (appTip != null) && ((MainActivity) context).floatView == null) {
            List<String> subjectTypes = StringUtils.str2List(appTip.getData().getActivity().getVersion(), ",");
            //如果等于0,则所有的版本都会显示,不是0,,版本号包含APPVersionCode, 显示出来
            if (subjectTypes.size() == 0 || subjectTypes.contains(BaseVariable.APP_VERSION_CODE)) {
                ((MainActivity) context).floatView = new FloatView(context, 3);
                ((MainActivity) context).floatView.setImageResource(appTip.getData().getActivity().getIcon());
                ((MainActivity) context).floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the config's activity link with the is_exchange_code flag through
                        // the host's startAnimActivity, which requires the host to be a
                        // BaseActivity.
                        Intent vipCenter = new Intent(context, LinkWebActivity.class);
                        vipCenter.putExtra("_URL", appTip.getData().getActivity().getUrl());
                        vipCenter.putExtra("is_exchange_code", true);
                        ((BaseActivity) context).startAnimActivity(vipCenter);
                    }
                });
            }
        }

    }

    /**
     * Stores only the lazy-load flag. With no "subject_type_tag" argument, findViews resolves the
     * subject to ONE and refreshBanner sees a tag of 0.
     */
    public static SubjectOneFragment newInstance(boolean isLazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        SubjectOneFragment fragment = new SubjectOneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns the view from 0 to progress × 360 degrees over one second. Example: progress 0.25 ends
     * at 90 degrees. Each call starts again from 0, so a replay restarts the turn rather than
     * continuing it.
     */
    public void rotateView(View view, double progress) {
        AnimatorSet set = new AnimatorSet();
        //后面的数字表示旋转多少圈
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0, (float) progress * 360);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator()); //减速加速
        set.play(animator);
        set.start();
    }


    //    其他按钮
    private CircleProgressBar progressBarOne;
    private ImageView         progressIconOne;
    private CircleProgressBar scoreProgressBar;
    private ImageView         scoreIcon;
    private TextView vip500Text;
    private TextView specialText;
    private TextView chapterText;
    private TextView exam5Text;
    private TextView qh300Text;
    private TextView statisticsText;
    private TextView chapter7Text;
    private TextView signsSkillsText;
    private TextView kqmjText;
    private TextView jjssText;

    private ImageView bmxzIcon;
    private ImageView kqzbIcon;
    private ImageView jtsgtjIcon;
    private ImageView albumIcon;
    private ImageView sttxIcon;

    private TextView  unfinishedText;
    private TextView  wrongText;
    private TextView  disputeText;
    private TextView  speedText;
    private TextView  signText;
}
