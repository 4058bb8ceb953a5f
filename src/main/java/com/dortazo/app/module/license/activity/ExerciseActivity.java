/*
 * Runs one question-practice session. initData reads the intent, builds the BaseID list and
 * exerciseType in loadBaseIds, hands both to ExercisePagerAdapter and restores the saved or
 * targeted page. Answers and page actions arrive as RxBus keys in onRxEvent. It records each
 * answered question in sessionExams and keeps the right and wrong counts up to date. It also
 * handles removal from the wrong-question book, auto-advance, theme changes, the reward video and
 * restarts. The page index is saved under the key from getProgressKey on every page change, on
 * pause and on finish. Leaving through back or the title button goes through finishExercise, which
 * may first open the result screen with this session's answers.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.module.license.adapter.AnswerSheetGridAdapter;
import com.dortazo.app.module.license.adapter.ExercisePagerAdapter;
import com.dortazo.app.module.license.bean.AnswerSheetBean;
import com.dortazo.app.type.ADType;
import com.dortazo.app.type.ADsType;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.type.ExerciseType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.PracticeViewPager;
import com.dortazo.app.widget.dialog.ExamCompleteDialog;
import com.dortazo.app.widget.dialog.ExerciseAnalysisDialog;
import com.dortazo.app.widget.dialog.QuestionSetupDialog;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseVideoAdCallBack;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * 练习页面：顺序、随机、章节、专项、强化、错题集及按 BaseID 列表的练习。
 * <p>
 * Extras: exam_type (2 order, 3 chapter, 4 special, 5 random, 6 strengthen, 7 wrong-question book,
 * 9 redo, 10 VIP, 12 three-day training), key_sort_id / key_sort_name / key_sort_type (chapter and
 * wrong book), key_title / key_special_id (special), zid (qh100 / qh300 strengthen), baseid /
 * tittle (a comma list of BaseIDs), exercise_order_data / exercise_order_sort_data (order), is_vip /
 * vip_mode, skip_exercise_result, target_baseid, STUDY_MODE, plus car / subject or cx / km read by
 * BaseExerciseActivity.
 */
public class ExerciseActivity extends BaseExerciseActivity {

    private PracticeViewPager viewPager;
    private TextView progressTv;
    private TextView rightCountTv;
    private TextView wrongCountTv;
    private TextView emptyTv;
    private LinearLayout answerSheetLayout;
    private GridView answerSheetGrid;
    private ImageView setupIv;

    private ExercisePagerAdapter pagerAdapter;
    private AnswerSheetGridAdapter answerSheetAdapter;
    /**
     * Reused each time the answer sheet opens: toggleAnswerSheet clears and refills this same
     * list, and the grid adapter is built on it only once.
     */
    private List<AnswerSheetBean> answerSheetBeans = new ArrayList<>();
    private QuestionSetupDialog setupDialog;
    private ExerciseAnalysisDialog analysisDialog;
    private ExamCompleteDialog completeDialog;
    private MoreDialog moreDialog;

    /**
     * Starts as the exam_type extra; initData sets it to 6 when only zid is given, and all later
     * branching uses this rewritten value.
     */
    private int examType;
    /**
     * Set only by loadBaseIds and null before that, so any code reading it must run after initData
     * has called loadBaseIds.
     */
    private ExerciseType exerciseType;
    private int sortId;
    private int specialId;
    /**
     * From key_sort_type: when true a chapter list is drawn in random order, and getProgressKey
     * turns resuming off for any type.
     */
    private boolean randomOrder;
    private String zid;
    private String title;
    private boolean isVip;
    private String vipMode;
    private boolean skipResult;
    private boolean studyMode;
    private List<String> baseIds;
    /**
     * Taken at the start of initData; finishExercise sends the elapsed milliseconds as
     * TEST_USED_TIME.
     */
    private long startTime;
    /**
     * Questions answered in this session, by BaseID in answer order; a question answered twice
     * keeps its last result.
     */
    private Map<String, AppExam> sessionExams = new LinkedHashMap<>();
    /**
     * The question a right answer removed from the wrong-question book (10013, posted before its
     * 10009): the 10009 records it rather than the question that took its place.
     */
    private AppExam removedExam;
    /**
     * Runs the delayed auto-next step; onDestroy drops its pending runs.
     */
    private Handler handler = new Handler();

    /**
     * Converts pixels to dip with the application's display density.
     */
    public static int pxToDip(float pxValue) {
        final float scale = BaseApplication.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 45 px
        // at density 2.0 gives 22.5 + 0.5 = 23, and 30 px at density 1.5 gives 20.5, which becomes
        // 20.
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        // initViews must come first because setListeners and initData both use the views it looks
        // up.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.title_back_iv);
        mTitleTv = findViewById(R.id.tv_title);
        setupIv = findViewById(R.id.title_right_iv);
        viewPager = findViewById(R.id.exercise_view_pager);
        progressTv = findViewById(R.id.tv_exercise_progress);
        rightCountTv = findViewById(R.id.tv_right_count);
        wrongCountTv = findViewById(R.id.tv_wrong_count);
        emptyTv = findViewById(R.id.tv_exercise_empty);
        answerSheetLayout = findViewById(R.id.answer_sheet_layout);
        answerSheetGrid = findViewById(R.id.answer_sheet_grid);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        setupIv.setOnClickListener(this);
        progressTv.setOnClickListener(this);
        // Each page change refreshes the n/total label and stores the new index, so a later
        // session resumes on the last page shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateProgress();
                saveProgress();
            }
        });
        answerSheetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // toggleAnswerSheet builds one cell per entry of baseIds in list order, so the
                // cell position is used directly as the page index.
                answerSheetLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    protected void initData() {
        startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        examType = intent.getIntExtra("exam_type", 0);
        sortId = intent.getIntExtra("key_sort_id", 0);
        specialId = intent.getIntExtra("key_special_id", 0);
        randomOrder = intent.getBooleanExtra("key_sort_type", false);
        zid = intent.getStringExtra("zid");
        isVip = intent.getBooleanExtra("is_vip", false);
        vipMode = intent.getStringExtra("vip_mode");
        skipResult = intent.getBooleanExtra("skip_exercise_result", false);
        studyMode = intent.getBooleanExtra("STUDY_MODE", false);
        // The three-day training stores its answers in the vip file under Mode "sttx".
        if (examType == 12 && TextUtils.isEmpty(vipMode)) {
            vipMode = "sttx";
        }
        // Strengthen is opened with zid and no exam_type.
        if (!TextUtils.isEmpty(zid) && examType == 0) {
            examType = 6;
        }

        // loadBaseIds must run before the adapter is built, because it sets exerciseType, which
        // the adapter constructor and setMistakeMode read.
        baseIds = loadBaseIds(intent);
        title = buildExerciseTitle(intent);
        mTitleTv.setText(title);

        pagerAdapter = new ExercisePagerAdapter(this, baseIds, exerciseType, carType, subjectType,
                null, isVip, vipMode);
        pagerAdapter.setMistakeMode(exerciseType == ExerciseType.WRONG);
        // A redo starts its questions unanswered: only this session's answers are shown.
        if (examType == 9) {
            pagerAdapter.setUserExams(sessionExams);
        }
        if (studyMode) {
            pagerAdapter.setDisplayMode(1);
        }
        viewPager.setAdapter(pagerAdapter);
        // With no questions, for example a redo opened without a baseid list, which falls to the
        // empty default, the empty text is shown.
        emptyTv.setVisibility(baseIds.isEmpty() ? View.VISIBLE : View.GONE);

        int position = 0;
        String targetBaseId = intent.getStringExtra("target_baseid");
        // A target_baseid found in the list wins over the saved page; one not in the list falls
        // back to readProgress.
        if (!TextUtils.isEmpty(targetBaseId) && baseIds.contains(targetBaseId)) {
            position = baseIds.indexOf(targetBaseId);
        } else {
            position = readProgress();
        }
        // Page 0 is already current. An index at or past the end, such as a saved page from a list
        // that has since shrunk, is ignored, so the session starts at the first question.
        if (position > 0 && position < baseIds.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // sessionExams is still empty here, so both counts show 0 until the first answer.
        updateProgress();
        updateCounts();
        // The server's tips for this kind of practice (SXLX, ZJLX ...), shown as a dialog or a small tip.
        loadTipData(getExerciseCode(examType));

        // Bus events that reach this action are passed to onRxEvent by their key; a null bean is
        // dropped.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) {
                    return;
                }
                onRxEvent(rxBean.getKey());
            }
        });
    }

    /**
     * Picks the question list for the exam type and sets exerciseType.
     */
    private List<String> loadBaseIds(Intent intent) {
        ExamDao dao = ExamDao.getInstance();
        String baseIdCsv = intent.getStringExtra("baseid");
        // A baseid list takes precedence over every exam type; only exam_type 10 marks it VIP_YCT,
        // and any other type uses DEFAULT.
        if (!TextUtils.isEmpty(baseIdCsv)) {
            exerciseType = examType == 10 ? ExerciseType.VIP_YCT : ExerciseType.DEFAULT;
            return splitIds(baseIdCsv);
        }
        switch (examType) {
            case 2: {
                exerciseType = ExerciseType.ORDER;
                ArrayList<String> orderData = intent.getStringArrayListExtra("exercise_order_data");
                // A passed order list is copied and used as it is; otherwise the first list
                // returned by getBaseIdsWithSorts is taken.
                if (orderData != null && !orderData.isEmpty()) {
                    return new ArrayList<>(orderData);
                }
                return new ArrayList<>(dao.getBaseIdsWithSorts(carType, subjectType, ExerciseType.ORDER).get(0));
            }
            case 3:
                exerciseType = ExerciseType.CHAPTER;
                return dao.getBaseIds(carType, subjectType, sortId, randomOrder ? ExerciseType.RANDOM : ExerciseType.ORDER);
            case 4:
                exerciseType = ExerciseType.SEPCIAL;
                return new ArrayList<>(dao.getBaseIdsByMode(carType, subjectType, specialId));
            case 5:
                exerciseType = ExerciseType.RANDOM;
                return dao.getBaseIds(carType, subjectType, 0, ExerciseType.RANDOM);
            case 6:
                exerciseType = ExerciseType.STRENGTHEN;
                return loadStrengthenIds();
            case 7:
                exerciseType = ExerciseType.WRONG;
                return new ArrayList<>(dao.getWrongQuestionIds(carType, subjectType, sortId));
            // Types without a case here and without a baseid list, such as 9 redo or 12 three-day
            // training, get an empty list.
            default:
                exerciseType = ExerciseType.DEFAULT;
                return new ArrayList<>();
        }
    }

    /**
     * Strengthen set (zid qh100 / qh300): the questions of the last exams, then the wrong-question
     * book, then the error-prone questions (special 104), filled up at random to 100 or 300. The
     * set is kept in the strengthen kv so a return continues on the same questions.
     */
    private List<String> loadStrengthenIds() {
        ExamDao dao = ExamDao.getInstance();
        // qh300 gives a set of 300 stored under the _qh300 suffix; any other zid, qh100 included,
        // gives 100 with no suffix.
        int size = "qh300".equals(zid) ? 300 : 100;
        String suffix = "qh300".equals(zid) ? "_qh300" : "";
        String stored = dao.getKvValue("app_kv_strengthen_" + carType.name + "_" + subjectType.name + suffix, null);
        // A stored non-empty set is returned as it is, without rebuilding it or checking its size.
        if (!TextUtils.isEmpty(stored)) {
            return splitIds(stored);
        }
        // The LinkedHashSet keeps the first position of an id found in several sources and skips
        // its repeats.
        Set<String> ids = new LinkedHashSet<>();
        // Only ids in the full bank for this car and subject are accepted, and the bank itself is
        // the last source, so it tops the set up in bank order.
        Set<String> bank = new LinkedHashSet<>(dao.getBaseIds(carType, subjectType, 0, ExerciseType.RANDOM));
        List<List<String>> sources = new ArrayList<>();
        sources.add(dao.getRecentExamBaseIds(carType, subjectType));
        sources.add(dao.getWrongQuestionIds(carType, subjectType, 0));
        sources.add(dao.getBaseIdsByMode(carType, subjectType, 104));
        sources.add(new ArrayList<>(bank));
        for (List<String> source : sources) {
            for (String id : source) {
                // The size check ends the inner loop, and once the set is full each later source
                // stops at its first id. Example for 100: 30 recent ids, then 45 new ids from the
                // wrong book and 15 new error-prone ids make 90, and the first 10 bank ids not yet
                // taken make 100. If the bank holds fewer ids than the size, the set is the whole
                // bank.
                if (ids.size() >= size) {
                    break;
                }
                if (bank.contains(id)) {
                    ids.add(id);
                }
            }
        }
        List<String> list = new ArrayList<>(ids);
        // Saved as a comma list, the same form splitIds reads back.
        dao.saveStrengthenKv(carType, subjectType, suffix, TextUtils.join(",", list));
        return list;
    }

    /**
     * Each piece is trimmed and blank pieces are dropped: "12, ,34," gives [12, 34].
     */
    private static List<String> splitIds(String csv) {
        List<String> list = new ArrayList<>();
        for (String id : Arrays.asList(csv.split(","))) {
            if (!TextUtils.isEmpty(id.trim())) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private String buildExerciseTitle(Intent intent) {
        String text = null;
        // tittle wins whenever it is present; an empty value then falls through to buildTitle, the
        // same as a missing title.
        if (intent.hasExtra("tittle")) {
            text = intent.getStringExtra("tittle");
        } else if (examType == 4) {
            text = intent.getStringExtra("key_title");
        } else if (examType == 3 || examType == 7) {
            text = intent.getStringExtra("key_sort_name");
        }
        if (TextUtils.isEmpty(text)) {
            text = buildTitle(examType);
        }
        return text;
    }

    /**
     * Resume key: the session's PROCESS_ prefix, the exam code and the chapter, category or
     * strengthen set, ending in _NORMAL so that ExamDao.deleteNormalKv clears it with the answers.
     * Random lists, redo lists and BaseID lists have no fixed order and are not resumed (null).
     */
    protected String getProgressKey() {
        // A null key also makes saveProgress write nothing and makes readProgress start at 0.
        if (exerciseType == ExerciseType.RANDOM || exerciseType == ExerciseType.DEFAULT
                || exerciseType == ExerciseType.VIP_YCT || randomOrder) {
            return null;
        }
        String part = "";
        if (examType == 3 || examType == 7) {
            part = "_" + sortId;
        } else if (examType == 4) {
            part = "_" + specialId;
        } else if (examType == 6) {
            part = "_" + zid;
        }
        // Example: chapter practice (type 3) with sortId 12 gives lastRoute + "_" + the exam code
        // + "_12_NORMAL".
        return Variable.lastRoute + "_" + getExerciseCode(examType) + part + "_NORMAL";
    }

    private int readProgress() {
        String key = getProgressKey();
        if (key == null) {
            return 0;
        }
        return StringUtils.toInt(ExamDao.getInstance().getKvValue(key, null));
    }

    private void saveProgress() {
        String key = getProgressKey();
        // Nothing is written for an empty list, so any page stored earlier under this key is kept.
        if (key != null && pagerAdapter != null && pagerAdapter.getCount() > 0) {
            AppKvUtils.putString(key, String.valueOf(viewPager.getCurrentItem()));
        }
    }

    private void onRxEvent(int key) {
        switch (key) {
            case 10009: {//已作答
                // The removed question is used once and then cleared, so the next answer is read
                // from the current page again.
                AppExam exam = removedExam != null ? removedExam : currentExam();
                removedExam = null;
                if (exam != null) {
                    // Removing before putting moves a re-answered question to the end of the
                    // LinkedHashMap, so iteration follows the order of last answers while each
                    // BaseID still counts once.
                    sessionExams.remove(exam.getBaseID());
                    sessionExams.put(exam.getBaseID(), exam);
                }
                updateCounts();
                RxBus.getDefault().post(RxBean.instance(20002, subjectType));
                // The completion dialog opens only after an answer on the last page, and never in
                // the wrong-question book, where right answers remove pages.
                if (exam != null && viewPager.getCurrentItem() == pagerAdapter.getCount() - 1
                        && exerciseType != ExerciseType.WRONG) {
                    showCompleteDialog();
                }
                break;
            }
            case 10010://自动下一题
                // The step waits for the delay in Variable.textSizeLimit and checks the page count
                // only when it runs, since pages may have been removed in the meantime; on the
                // last page it does nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int next = viewPager.getCurrentItem() + 1;
                        if (next < pagerAdapter.getCount()) {
                            viewPager.setCurrentItem(next, true);
                        }
                    }
                }, Variable.textSizeLimit);
                break;
            case 10011: {//答错，加入错题集
                AppExam exam = currentExam();
                if (exam != null) {
                    // The exam goes to recordWrongExam, and the in-memory object is also marked
                    // wrong so later reads of it see the flag.
                    ExamDao.getInstance().recordWrongExam(exam);
                    exam.setWrong(true);
                }
                break;
            }
            case 10013: {//错题集中答对移除
                int position = viewPager.getCurrentItem();
                if (position < pagerAdapter.getCount()) {
                    // The exam is taken before removeWrongItem, because after the removal the
                    // current page holds the next question; the 10009 that follows reads it from
                    // removedExam.
                    removedExam = currentExam();
                    pagerAdapter.removeWrongItem(position);
                }
                updateProgress();
                // Removing the last wrong question leaves no pages, so the empty text is shown.
                if (pagerAdapter.getCount() == 0) {
                    emptyTv.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 10018://字号
            case 10019://主题
                // Both keys re-read the theme mode, mark the adapter's pages for refresh and
                // notify it; an open setup dialog is updated as well.
                initThemeMode();
                pagerAdapter.markAllForRefresh();
                pagerAdapter.notifyDataSetChanged();
                if (setupDialog != null && setupDialog.isShowing()) {
                    setupDialog.updateThemeMode();
                }
                break;
            case 10027: {//写解析
                AppExam exam = currentExam();
                // Only one analysis dialog at a time: a request while one is showing is ignored.
                if (exam != null && (analysisDialog == null || !analysisDialog.isShowing())) {
                    analysisDialog = new ExerciseAnalysisDialog(mContext, StringUtils.toStr(exam.getThemeId()), exam.getBaseID(), "");
                    analysisDialog.show();
                }
                break;
            }
            case 20016:
                // Turns the tips preview off again; only the reward video's onVideoComplete turns
                // it on.
                pagerAdapter.vipPreview = false;
                break;
            case 50013://奖励视频广告，看完解锁答题技巧
                requestRewardVideo();
                break;
            case 20019://清空当前记录，重新开始
                // clearUserAnswersByIds gets every BaseID of this list as one comma string, with
                // the current vipMode, before the session restarts on the first page.
                ExamDao.getInstance().clearUserAnswersByIds(subjectType, carType, TextUtils.join(",", baseIds), vipMode);
                restartSession();
                break;
            case 20020://下一套
                // Only random practice has a next set: a fresh random draw refills the same list
                // in place. Other types finish as back does, result screen included.
                if (exerciseType == ExerciseType.RANDOM) {
                    baseIds.clear();
                    baseIds.addAll(ExamDao.getInstance().getBaseIds(carType, subjectType, 0, ExerciseType.RANDOM));
                    restartSession();
                } else {
                    finishExercise();
                }
                break;
            default:
                break;
        }
    }

    /**
     * As PracticeTestReviewActivity: the reward video loads when the configured reward-video source
     * is CSJ_AD; watched through, it unlocks the answer tips of the pages.
     */
    private void requestRewardVideo() {
        // With any other configured reward-video source this returns without loading anything or
        // telling the user.
        if (AppUtils3.getAdType(ADsType.REWARDVIDEO) != ADType.CSJ_AD) {
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("appId", "YOUR_CSJ_APP_ID");
        params.put("posId", "YOUR_REWARD_VIDEO_POS_ID");
        params.put("userId", "");
        params.put("title", "题库练习");
        params.put("activity", mContext);
        BaseAdUtils.doLoadVideoAd(mContext, params, new BaseVideoAdCallBack() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onVideoComplete() {
                // The tips stay unlocked on all pages until a 20016 event resets vipPreview.
                pagerAdapter.vipPreview = true;
                pagerAdapter.markAllForRefresh();
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onVideoError() {
                CustomToast.getInstance(mContext).showFailureText("请检查您的网络");
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdVideoClick() {
            }
        }, 5);
    }

    private AppExam currentExam() {
        // Returns null when the adapter is not built yet or holds no pages, as after the last
        // wrong question is removed, so each caller checks for null.
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return null;
        }
        return pagerAdapter.getExam(viewPager.getCurrentItem());
    }

    private int countStatus(AnswerStatus status) {
        int count = 0;
        // Only this session's answers count, each BaseID once, so a question answered wrong and
        // then right counts as right.
        for (AppExam exam : sessionExams.values()) {
            if (exam.getStatus() == status) {
                count++;
            }
        }
        return count;
    }

    /** Starts the session again from the first page with no answers counted. */
    private void restartSession() {
        // Answers and adapter state are cleared before the refresh so that no page shows an old
        // answer; then the counts and the label are recomputed.
        sessionExams.clear();
        pagerAdapter.resetState();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        updateCounts();
        updateProgress();
    }

    private void updateCounts() {
        rightCountTv.setText(String.valueOf(countStatus(AnswerStatus.RIGHT)));
        wrongCountTv.setText(String.valueOf(countStatus(AnswerStatus.ERROR)));
    }

    private void updateProgress() {
        int count = pagerAdapter.getCount();
        // An empty list shows 0/0; otherwise the index is shown counting from 1, so index 4 of 20
        // pages shows 5/20.
        progressTv.setText((count == 0 ? 0 : viewPager.getCurrentItem() + 1) + "/" + count);
    }

    /**
     * Accuracy of this session against the last session's rate (EXAM_RIGHT_RATE, kept by the
     * result screen): 1 better, -1 worse, 0 equal.
     */
    private void showCompleteDialog() {
        int answered = sessionExams.size();
        // With nothing answered there is no rate to show, and a dialog that is already showing is
        // not stacked with another.
        if (answered == 0 || (completeDialog != null && completeDialog.isShowing())) {
            return;
        }
        // Integer percent, rounded down: 7 right of 9 answered gives 700 / 9 = 77, and against a
        // stored rate of 80 the flag is -1.
        int rate = countStatus(AnswerStatus.RIGHT) * 100 / answered;
        int lastRate = SharedUtil.getInt(mContext, "EXAM_RIGHT_RATE");
        int flag = rate > lastRate ? 1 : (rate < lastRate ? -1 : 0);
        completeDialog = new ExamCompleteDialog(mContext, rate, flag);
        completeDialog.show();
    }

    private void toggleAnswerSheet() {
        if (answerSheetLayout.getVisibility() == View.VISIBLE) {
            answerSheetLayout.setVisibility(View.GONE);
            return;
        }
        // Status per question: 1 right, -1 wrong, 0 not answered; answers of earlier sessions are
        // read from the practice records (not in a redo), this session's win.
        Map<String, Integer> statusMap = new HashMap<>();
        // The wrong-question book and a redo start from this session only; other types also show
        // answers from earlier practice records.
        if (exerciseType != ExerciseType.WRONG && examType != 9) {
            List<Exercise> exercises = ExamDao.getInstance().getUserExercises(carType, subjectType, isVip, vipMode);
            if (exercises != null) {
                for (Exercise exercise : exercises) {
                    if (!TextUtils.isEmpty(exercise.getUserDa())) {
                        // A record with an empty user answer is skipped, so that question stays 0
                        // unless it is answered now.
                        statusMap.put(exercise.getBaseID(), TextUtils.equals(exercise.getBaseDa(), exercise.getUserDa()) ? 1 : -1);
                    }
                }
            }
        }
        // This session's results are written last, so they replace an earlier record of the same
        // question.
        for (AppExam exam : sessionExams.values()) {
            statusMap.put(exam.getBaseID(), exam.getStatus() == AnswerStatus.RIGHT ? 1 : -1);
        }
        answerSheetBeans.clear();
        for (String id : baseIds) {
            AnswerSheetBean bean = new AnswerSheetBean();
            bean.setBaseId(id);
            Integer status = statusMap.get(id);
            bean.setStatus(status == null ? 0 : status);
            answerSheetBeans.add(bean);
        }
        // The grid adapter is built once on answerSheetBeans; later calls refill that list and
        // notify the adapter.
        if (answerSheetAdapter == null) {
            answerSheetAdapter = new AnswerSheetGridAdapter(mContext, answerSheetBeans);
            answerSheetGrid.setAdapter(answerSheetAdapter);
        }
        // The current page's cell is highlighted and scrolled into view before the sheet is shown.
        answerSheetAdapter.setSelectedIndex(viewPager.getCurrentItem());
        answerSheetAdapter.notifyDataSetChanged();
        answerSheetGrid.setSelection(viewPager.getCurrentItem());
        answerSheetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 分享：the current question through the share dialog.
     */
    public void showMoreDialog() {
        AppExam exam = currentExam();
        if (exam == null) {
            return;
        }
        // An open share dialog is dismissed before a new one is built for the current question.
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        HashMap<String, String> shareInfo = new HashMap<>();
        shareInfo.put("share_title", "我在考驾照，这道题有点难，快来帮我看看~");
        shareInfo.put("dialog_stitle", "与其独自苦思冥想，不如分享给好友集思广益");
        shareInfo.put("share_text", exam.getQuestion());
        shareInfo.put("share_url", "https://m.exam-share.example/stfx_" + exam.getBaseID());
        moreDialog = new MoreDialog(mContext, shareInfo, null);
        moreDialog.show();
    }

    /**
     * Shares the current question to WeChat, the same way as the share dialog.
     */
    public void saveShareImageAndShare() {
        showMoreDialog();
    }

    /**
     * Opens the session result when something was answered (unless skip_exercise_result), then
     * closes.
     */
    private void finishExercise() {
        // Progress is saved first, so the current page is kept even when the result screen is
        // skipped.
        saveProgress();
        // The result screen needs at least one answer; with skip_exercise_result set, the activity
        // just closes.
        if (!skipResult && !sessionExams.isEmpty()) {
            ArrayList<AppExam> all = new ArrayList<>(sessionExams.values());
            ArrayList<AppExam> wrong = new ArrayList<>();
            for (AppExam exam : all) {
                if (exam.getStatus() == AnswerStatus.ERROR) {
                    wrong.add(exam);
                }
            }
            Intent intent = new Intent(mContext, ExamExerciseResultActivity.class);
            intent.putExtra("TEST_USED_TIME", System.currentTimeMillis() - startTime);
            intent.putExtra("WRONG_COUNT", wrong.size());
            intent.putExtra("THIS_ANSWER_COUNT", all.size());
            intent.putExtra("TIKU_ID", subjectType);
            intent.putExtra("DRIVE_TYPE", carType);
            intent.putExtra("EXAM_TYPE", examType);
            intent.putExtra("EXAM_OPEN_CTJ", examType == 7);
            intent.putExtra("EXAM_OPEN_SCJ", false);
            intent.putExtra("IS_FROM_CTJ_SCJ", examType == 7);
            intent.putExtra("EXAM_DATA_LIST", all);
            intent.putExtra("WRONG_EXAM_DATA_LIST", wrong);
            intent.putExtra("vip_mode", vipMode);
            intent.putExtra("is_vip", isVip);
            intent.putExtra("key_special_id", specialId);
            startAnimActivity(intent);
        }
        // Runs whether the result screen was started or skipped.
        animFinish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open answer sheet; only a second back ends the session.
        if (answerSheetLayout.getVisibility() == View.VISIBLE) {
            answerSheetLayout.setVisibility(View.GONE);
            return;
        }
        finishExercise();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                finishExercise();
                break;
            case R.id.title_right_iv:
                // The setup dialog is built once and reused, and its theme is refreshed after each
                // show.
                if (setupDialog == null) {
                    setupDialog = new QuestionSetupDialog(mContext, false);
                }
                setupDialog.show();
                setupDialog.updateThemeMode();
                break;
            case R.id.tv_exercise_progress:
                // With no pages there is no sheet to build, so a toast is shown instead.
                if (pagerAdapter.getCount() == 0) {
                    CustomToast.getInstance(mContext).showToast("暂无试题");
                } else {
                    toggleAnswerSheet();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the current page when the app is left without finishing.
        saveProgress();
    }

    @Override
    protected void onDestroy() {
        // Pending auto-next runs are dropped before the activity is destroyed, so none of them
        // touches the pager afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
