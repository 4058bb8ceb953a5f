/*
 * Runs one timed mock exam from start to submission. onCreate finds the views, attaches listeners
 * and then runs initData, which reads the rule, builds the paper and pager adapter, subscribes to
 * bus events and starts the clock. Answer events from the pager adapter update the counts, turn
 * the page after a delay and may trigger submission. The tick Runnable on one Handler counts the
 * clock down; onPause stops it and onResume restarts it. The submitted flag is shared by the
 * timer, the events and the dialogs, so submit scores and saves the paper at most once and every
 * later path returns early.
 */
package com.dortazo.app.module.license.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.module.license.adapter.AnswerSheetGridAdapter;
import com.dortazo.app.module.license.adapter.PracticeTestPagerAdapter;
import com.dortazo.app.module.license.bean.AnswerSheetBean;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.PracticeViewPager;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.widget.CustomToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 模拟考试：composes a paper from the exam rule of the licence type and subject, runs the timer of
 * rule.time minutes, scores each answer by the question's marks (PracticeTestPagerAdapter) and
 * submits on demand, at time out, or once the wrong marks exceed full minus pass (the exam can no
 * longer be passed). The examination is saved (user file, or the vip file under the VIP mode) and
 * the result screen opens; result 1 tells PracticeTestIndexActivity to close too.
 * <p>
 * Extras: car / subject (or cx / km, read by BaseExerciseActivity); practice_test_data (a given
 * paper, List&lt;AppBase&gt;); practice_test_type 1 with PRACTICE_TEST_PRIOR_UNDO_DATA (the paper is
 * taken from the unanswered questions first); baseid (a comma list for the VIP exam: the paper is
 * composed from those ids by the rule); vip_mode ("sttx" with step, or "ntgk"); kqmj_sets (the set
 * name, passed on to the result so a retry keeps it).
 */
public class PracticeTestActivity extends BaseExerciseActivity {

    private PracticeViewPager viewPager;
    private TextView timeTv;
    private TextView progressTv;
    private TextView rightCountTv;
    private TextView wrongCountTv;
    private TextView submitTv;
    private TextView emptyTv;
    private LinearLayout answerSheetLayout;
    private GridView answerSheetGrid;

    private PracticeTestPagerAdapter pagerAdapter;
    private AnswerSheetGridAdapter answerSheetAdapter;
    /**
     * Rebuilt each time the answer sheet opens; the grid adapter keeps this same list, so
     * refilling it and notifying refreshes the grid.
     */
    private List<AnswerSheetBean> answerSheetBeans = new ArrayList<>();
    /**
     * Paper order: index i here is pager page i and also entry i of pagerAdapter.getExams().
     */
    private List<AppBase> bases = new ArrayList<>();

    private int practiceTestType;
    private String vipMode;
    /**
     * Stays -1 when no step extra is given; it is used only to form the "sttx_" + step record mode
     * and is passed on to the result screen.
     */
    private int step = -1;
    private String kqmjSets;

    private int totalTime;          // seconds
    /**
     * Defaults apply when there is no rule or the rule's full mark is not positive.
     */
    private int fullScore = 100;
    private int passScore = 90;
    /**
     * Counts down from totalTime and is not reset by stopTimer, so a paused exam resumes with the
     * time it had left.
     */
    private int remainSeconds;
    private Date beginDate;
    /**
     * Set only in submit; all later timer ticks, bus events and submit calls return early once it
     * is true.
     */
    private boolean submitted = false;
    /**
     * True from startTimer to stopTimer; it keeps a second startTimer call from posting a second
     * tick chain.
     */
    private boolean timerRunning = false;
    /**
     * Set by the pager adapter when it opens a picture or video screen: the clock keeps running
     * while that screen covers the exam.
     */
    private boolean ignoreAutoPause = false;
    /**
     * Created with the activity on the main thread, so tick and the delayed page turn both run on
     * the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Each run takes one second off the clock and posts itself again one second later. The chain
     * ends when the time runs out, the timer is stopped or the paper is submitted. Example:
     * remainSeconds 1 becomes 0, the view shows "00:00" and the paper is submitted.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Covers a run that was already under way when the timer was stopped or the paper was
            // submitted.
            if (!timerRunning || submitted) {
                return;
            }
            remainSeconds--;
            updateTime();
            if (remainSeconds <= 0) {
                CustomToast.getInstance(mContext).showToast("考试时间到，自动交卷");
                submit();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Only onPause reads this flag, and onResume clears it, so the next ordinary pause stops the
     * clock again.
     */
    public void setIgnoreAutoPause(boolean ignoreAutoPause) {
        this.ignoreAutoPause = ignoreAutoPause;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_test);
        // initViews must run first, because setListeners and initData use the views it finds.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.title_back_iv);
        mTitleTv = findViewById(R.id.tv_title);
        timeTv = findViewById(R.id.tv_exam_time);
        viewPager = findViewById(R.id.exam_view_pager);
        progressTv = findViewById(R.id.tv_exercise_progress);
        rightCountTv = findViewById(R.id.tv_right_count);
        wrongCountTv = findViewById(R.id.tv_wrong_count);
        submitTv = findViewById(R.id.tv_submit);
        emptyTv = findViewById(R.id.tv_exercise_empty);
        answerSheetLayout = findViewById(R.id.answer_sheet_layout);
        answerSheetGrid = findViewById(R.id.answer_sheet_grid);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        progressTv.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateProgress();
            }
        });
        answerSheetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                answerSheetLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Zero is the ordinary exam; 1 changes the title and takes the paper from the prior-undone
        // source.
        practiceTestType = intent.getIntExtra("practice_test_type", 0);
        vipMode = intent.getStringExtra("vip_mode");
        step = intent.getIntExtra("step", -1);
        kqmjSets = intent.getStringExtra("kqmj_sets");

        // carType and subjectType are already set by BaseExerciseActivity. A null rule, or a rule
        // with no inner rule, leaves the defaults in place.
        ExamRuleBean ruleBean = ExamDao.getInstance().findExamRule(carType, subjectType);
        // Used when the rule gives no positive time: 45 minutes gives a totalTime of 2700 seconds,
        // shown as "45:00".
        int minutes = 45;
        if (ruleBean != null && ruleBean.getRule() != null) {
            ExamRuleBean.RuleBean rule = ruleBean.getRule();
            if (rule.getTime() > 0) {
                minutes = rule.getTime();
            }
            if (rule.getFull() > 0) {
                fullScore = rule.getFull();
                // The pass mark is taken only together with a positive full mark, so a rule with
                // full 0 keeps the 100/90 pair.
                passScore = rule.getPass();
            }
        }
        totalTime = minutes * 60;
        remainSeconds = totalTime;

        // The paper has to exist before the adapter, because the adapter is built from bases.
        bases = composePaper(intent, ruleBean);
        mTitleTv.setText(practiceTestType == 1 ? "优先考未做题" : "模拟考试");

        pagerAdapter = new PracticeTestPagerAdapter(this, bases, carType, subjectType);
        viewPager.setAdapter(pagerAdapter);
        // With an empty paper the empty text shows, the timer never starts, and submit returns
        // without saving anything.
        emptyTv.setVisibility(bases.isEmpty() ? View.VISIBLE : View.GONE);
        updateProgress();
        updateCounts();
        updateTime();

        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) {
                    return;
                }
                // Bus keys are handled in onRxEvent; null beans are dropped first.
                onRxEvent(rxBean.getKey());
            }
        });

        // Whole seconds: BeginDT is stored as "yyyy-MM-dd HH:mm:ss" and found again by this time.
        beginDate = new Date(System.currentTimeMillis() / 1000 * 1000);
        // onResume calls startTimer again right after onCreate; that call is a no-op because
        // timerRunning is already true.
        if (!bases.isEmpty()) {
            startTimer();
        }
    }

    /**
     * The paper: a given list first; then the VIP exam's ids or the unanswered questions, composed
     * by the rule's counts per question type; otherwise the rule's own composition.
     */
    private List<AppBase> composePaper(Intent intent, ExamRuleBean ruleBean) {
        ExamDao dao = ExamDao.getInstance();
        // castBases copies the extra, so later changes to the paper do not touch the caller's
        // list.
        List<AppBase> given = castBases(intent.getSerializableExtra(practiceTestType == 1
                ? "PRACTICE_TEST_PRIOR_UNDO_DATA" : "practice_test_data"));
        // An empty given list falls through to composing a paper rather than producing an empty
        // exam.
        if (given != null && !given.isEmpty()) {
            return given;
        }
        String baseIdCsv = intent.getStringExtra("baseid");
        // An explicit baseid list wins; the lookup of undone ids runs only for type 1 when no
        // baseid was passed.
        if (TextUtils.isEmpty(baseIdCsv) && practiceTestType == 1) {
            List<String> undone = dao.getBaseIdsByMode(carType, subjectType, 602);
            if (undone != null && !undone.isEmpty()) {
                // For example, ids ["11", "12"] become "11,12", the same comma form as a passed
                // baseid.
                baseIdCsv = TextUtils.join(",", undone);
            }
        }
        if (!TextUtils.isEmpty(baseIdCsv)) {
            List<AppBase> list = dao.selectSubjectsByRule(subjectType, carType, baseIdCsv, ruleBean);
            // If the ids match nothing, the code falls back to the rule's default paper instead of
            // an empty one.
            if (list != null && !list.isEmpty()) {
                return list;
            }
        }
        // This last fallback may itself be empty, which initData shows as the empty state.
        return dao.queryExamBases(carType, subjectType, true);
    }

    @SuppressWarnings("unchecked")
    private static List<AppBase> castBases(Object extra) {
        if (extra instanceof List) {
            return new ArrayList<>((List<AppBase>) extra);
        }
        return null;
    }

    /**
     * Events that arrive after submission are ignored because the activity is already finishing.
     */
    private void onRxEvent(int key) {
        if (submitted) {
            return;
        }
        switch (key) {
            case 10010: {//已作答，下一题
                updateCounts();
                // The exam fails once the wrong marks pass full minus pass. Example with 100/90:
                // the margin is 10, so 12 wrong marks submit at once, while exactly 10 can still
                // pass. This check runs before the all-answered check, so its toast also shows on
                // the last question.
                if (pagerAdapter.getWrongScore() > fullScore - passScore) {
                    CustomToast.getInstance(mContext).showToast("错题已超过及格线，自动交卷");
                    submit();
                    return;
                }
                // Answering the last open question submits at once, with no delayed page turn.
                if (pagerAdapter.getAnsweredCount() >= pagerAdapter.getCount()) {
                    submit();
                    return;
                }
                // The delay lets the answer stay visible. The run checks submitted again because a
                // submit can happen during the delay, and it does not move past the last page.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int next = viewPager.getCurrentItem() + 1;
                        if (!submitted && next < pagerAdapter.getCount()) {
                            viewPager.setCurrentItem(next, true);
                        }
                    }
                }, Variable.textSizeLimit);
                break;
            }
            case 10011: {//答错，加入错题集
                // Takes the question from the page shown now, which is still the answered one as
                // long as the delayed turn from 10010 has not run yet.
                AppExam exam = pagerAdapter.getExam(viewPager.getCurrentItem());
                if (exam != null) {
                    ExamDao.getInstance().recordWrongExam(exam);
                    exam.setWrong(true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The first tick comes one second after the call, and nothing starts once the paper is
     * submitted.
     */
    private void startTimer() {
        if (!timerRunning && !submitted) {
            timerRunning = true;
            handler.postDelayed(tick, 1000);
        }
    }

    /**
     * Removing the pending tick ends the chain, and remainSeconds keeps its value for a later
     * restart.
     */
    private void stopTimer() {
        timerRunning = false;
        handler.removeCallbacks(tick);
    }

    private void updateTime() {
        // Clamped so the display never goes negative; for example, 125 seconds shows as "02:05".
        int s = Math.max(remainSeconds, 0);
        timeTv.setText(String.format("%02d:%02d", s / 60, s % 60));
    }

    private void updateCounts() {
        rightCountTv.setText(String.valueOf(pagerAdapter.getRightCount()));
        wrongCountTv.setText(String.valueOf(pagerAdapter.getWrongCount()));
    }

    private void updateProgress() {
        int count = pagerAdapter.getCount();
        // The page index starts at 0, so page 0 of 50 shows "1/50"; an empty paper shows "0/0".
        progressTv.setText((count == 0 ? 0 : viewPager.getCurrentItem() + 1) + "/" + count);
    }

    /**
     * A second call hides the sheet. Each open rebuilds the statuses from the exams: 1 for right,
     * -1 for wrong, 0 for unanswered or any other status.
     */
    private void toggleAnswerSheet() {
        if (answerSheetLayout.getVisibility() == View.VISIBLE) {
            answerSheetLayout.setVisibility(View.GONE);
            return;
        }
        answerSheetBeans.clear();
        for (int i = 0; i < bases.size(); i++) {
            AnswerSheetBean bean = new AnswerSheetBean();
            bean.setBaseId(bases.get(i).getBaseID());
            // This relies on getExams() holding one entry per base, in paper order.
            AppExam exam = pagerAdapter.getExams().get(i);
            int status = 0;
            if (exam != null && exam.getStatus() == AnswerStatus.RIGHT) {
                status = 1;
            } else if (exam != null && exam.getStatus() == AnswerStatus.ERROR) {
                status = -1;
            }
            bean.setStatus(status);
            answerSheetBeans.add(bean);
        }
        if (answerSheetAdapter == null) {
            answerSheetAdapter = new AnswerSheetGridAdapter(mContext, answerSheetBeans);
            answerSheetGrid.setAdapter(answerSheetAdapter);
        }
        answerSheetAdapter.setSelectedIndex(viewPager.getCurrentItem());
        answerSheetAdapter.notifyDataSetChanged();
        answerSheetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 交卷 on demand: asks first while questions are unanswered.
     */
    private void confirmSubmit() {
        // Example: 50 questions with 47 answered leaves 3, so the dialog asks; with none left it
        // submits directly.
        int left = pagerAdapter.getCount() - pagerAdapter.getAnsweredCount();
        if (left <= 0) {
            submit();
            return;
        }
        new AlertDialog.Builder(mContext)
                .setMessage("您还有" + left + "题未做，确定交卷吗？")
                .setNegativeButton("继续答题", null)
                .setPositiveButton("交卷", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                }).show();
    }

    /**
     * Score = the marks of the right answers. The paper is stored as parallel comma lists (ExamID,
     * SortID, ExamDa, UserDa, an empty user answer for an unanswered question), which the result
     * and review screens split again.
     */
    void submit() {
        if (submitted || bases.isEmpty()) {
            return;
        }
        // Set before any other work, so a tick, an event or the dialog that calls submit again
        // returns early.
        submitted = true;
        stopTimer();
        // Only beginDate is cut to whole seconds; elapsed then uses integer division. Example:
        // 10:00:00.000 to 10:12:34.900 gives 754 seconds.
        Date endDate = new Date();
        List<String> ids = new ArrayList<>();
        List<String> sorts = new ArrayList<>();
        List<String> answers = new ArrayList<>();
        List<String> userAnswers = new ArrayList<>();
        for (int i = 0; i < bases.size(); i++) {
            AppBase base = bases.get(i);
            AppExam exam = pagerAdapter.getExams().get(i);
            ids.add(base.getBaseID());
            sorts.add(String.valueOf(base.getSortID()));
            answers.add(base.getAnswer());
            // A missing exam or answer is stored as "", which keeps the four lists aligned.
            // Example: three questions with the second unanswered give a UserDa of "A,,B".
            String userDa = exam == null ? null : exam.getAnswer2User();
            userAnswers.add(userDa == null ? "" : userDa);
        }
        int score = pagerAdapter.getRightScore();

        Examination examination = new Examination();
        examination.setDriveType(carType.name);
        examination.setTikuID(subjectType.name);
        examination.setExamPoint(score);
        examination.setExamID(TextUtils.join(",", ids));
        examination.setSortID(TextUtils.join(",", sorts));
        examination.setExamDa(TextUtils.join(",", answers));
        examination.setUserDa(TextUtils.join(",", userAnswers));
        examination.setBeginDT(beginDate);
        examination.setEndDT(endDate);
        // Without a vip mode the paper goes to the user's records and is synced when logged in.
        // Otherwise "sttx" with step 3 is saved under the mode "sttx_3", and any other mode is
        // saved under its own name.
        if (TextUtils.isEmpty(vipMode)) {
            ExamDao.getInstance().saveExamination(examination);
            if (UserSession.isLoggedIn()) {
                AppUtils3.syncExamRecord(subjectType.name, carType.name);
            }
        } else {
            String mode = "sttx".equals(vipMode) ? "sttx_" + step : vipMode;
            ExamDao.getInstance().saveExaminationRecord(examination, true, mode, false);
        }
        RxBus.getDefault().post(RxBean.instance(20001, subjectType));

        int elapsed = (int) ((endDate.getTime() - beginDate.getTime()) / 1000);
        Intent intent = new Intent(mContext, ExamResultActivity.class);
        intent.putExtra("score_key", score);
        intent.putExtra("elapsed_key", elapsed);
        intent.putExtra("start_time_key", beginDate.getTime());
        intent.putExtra("car", carType);
        intent.putExtra("subject", subjectType);
        intent.putExtra("vip_mode", vipMode);
        intent.putExtra("step", step);
        intent.putExtra("kqmj_sets", kqmjSets);
        startAnimActivity(intent);
        // The result must be set before finishing for the caller to receive it; the result screen
        // has already been started over this one.
        setResult(1);
        animFinish();
    }

    private void confirmExit() {
        // No dialog when there is nothing to lose; confirming exit stops the clock and saves
        // nothing.
        if (bases.isEmpty() || submitted) {
            animFinish();
            return;
        }
        new AlertDialog.Builder(mContext)
                .setMessage("考试还未结束，确定退出吗？")
                .setNegativeButton("继续考试", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopTimer();
                        animFinish();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open answer sheet first and only asks about leaving on the next press.
        if (answerSheetLayout.getVisibility() == View.VISIBLE) {
            answerSheetLayout.setVisibility(View.GONE);
            return;
        }
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                confirmExit();
                break;
            case R.id.tv_submit:
                confirmSubmit();
                break;
            case R.id.tv_exercise_progress:
                // An empty paper shows a toast instead of an empty answer sheet.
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
    protected void onResume() {
        super.onResume();
        ignoreAutoPause = false;
        // beginDate is set only at the end of initData, so this restarts the clock only for a
        // paper that has been set up and is not empty.
        if (beginDate != null && !bases.isEmpty()) {
            startTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the pager adapter's picture or video screen covers the exam, the clock keeps
        // running.
        if (!ignoreAutoPause) {
            stopTimer();
        }
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        // Also drops any queued page-turn runnables, so none of them touch views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
