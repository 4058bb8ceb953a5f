/*
 * Robolectric tests of the mock exam on the shipped question bank, with the DAO rebuilt for each
 * test. launch adds the class and the car and subject extras that every test needs. A test either
 * lets the screen build its paper from the exam rule and the bank, or passes its own paper as
 * practice_test_data, a list of AppBase questions that each carry their own marks. Questions are
 * answered by clicking an option checkbox on the page tagged "tag<n>". The main looper is then
 * idled so that work posted by the click, such as the automatic submit, runs before the next
 * started Intent is read. Scores come from the score_key extra of that Intent, which opens
 * ExamResultActivity.
 */
package com.dortazo.app.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.widget.PracticeViewPager;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mock exam launched as the exam index launches it, on the shipped bank: the paper follows
 * the rule, answers are scored by each question's marks, and the submitted exam is saved and
 * opens the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestActivityTest {

    @Before
    public void setUp() throws Exception {
        // The DAO is a process-wide singleton that keeps the first test's database paths (and the
        // exams saved there, which the next paper would leave out): drop it for this test's files.
        java.lang.reflect.Field instance = ExamDao.class.getDeclaredField("instance");
        // setAccessible lets the static field be written whatever its declared access. set(null,
        // null) clears it, so the getInstance call below builds a new DAO.
        instance.setAccessible(true);
        instance.set(null, null);
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    private ActivityController<PracticeTestActivity> launch(Intent intent) {
        // setClass overrides any component the caller set. The caller's Intent only needs to bring
        // optional extras such as a paper.
        intent.setClass(BaseApplication.getApplication(), PracticeTestActivity.class);
        intent.putExtra("car", CarType.CAR);
        intent.putExtra("subject", SubjectType.ONE);
        return Robolectric.buildActivity(PracticeTestActivity.class, intent).setup();
    }

    @Test
    public void paperFollowsTheRuleAndTheClockStartsAtItsTime() {
        PracticeTestActivity activity = launch(new Intent()).get();
        PracticeViewPager pager = activity.findViewById(R.id.exam_view_pager);
        // Both the rule and the bank size are read from the same DAO the activity uses, so the
        // expectation follows the shipped data rather than fixed numbers.
        ExamRuleBean rule = ExamDao.getInstance().findExamRule(CarType.CAR, SubjectType.ONE);
        int bank = ExamDao.getInstance().countExams(CarType.CAR, SubjectType.ONE);
        // The shipped bank is smaller than the rule's count, so the paper takes all of it.
        assertEquals(Math.min(bank, rule.getRule().getTotal()), pager.getAdapter().getCount());
        // The rule's time is printed as the first field with ":00" after it, zero-padded to two
        // digits. A time of 45 reads "45:00" and 5 reads "05:00".
        assertEquals(String.format("%02d:00", rule.getRule().getTime()),
                ((android.widget.TextView) activity.findViewById(R.id.tv_exam_time)).getText().toString());
    }

    @Test
    public void theAnswerAndExplanationStayHiddenDuringTheExam() {
        PracticeTestActivity activity = launch(new Intent()).get();
        // Pages are found by the tag "tag" plus the page index. tag0 is the first question.
        View page = ((PracticeViewPager) activity.findViewById(R.id.exam_view_pager)).findViewWithTag("tag0");
        // isShown is false when the view or any of its ancestors is not visible, so this holds
        // however the page hides the answer.
        assertFalse(page.findViewById(R.id.answer_text).isShown());
        assertFalse(page.findViewById(R.id.analysis_text).isShown());
    }

    @Test
    public void theIndexButtonsSayWhichExamTheyStart() {
        Intent intent = new Intent(BaseApplication.getApplication(), PracticeTestIndexActivity.class);
        intent.putExtra("car", CarType.CAR);
        intent.putExtra("subject", SubjectType.ONE);
        PracticeTestIndexActivity index = Robolectric.buildActivity(PracticeTestIndexActivity.class, intent).setup().get();
        assertEquals("开始考试", ((android.widget.TextView) index.findViewById(R.id.btn_exam)).getText().toString());
        assertEquals("优先考未做题", ((android.widget.TextView) index.findViewById(R.id.btn_practice_test)).getText().toString());
    }

    @Test
    public void submitSavesTheExaminationAndOpensTheResult() {
        ActivityController<PracticeTestActivity> controller = launch(new Intent());
        PracticeTestActivity activity = controller.get();
        // Submitting with nothing answered gives a score of 0.
        activity.submit();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ExamResultActivity.class.getName(), next.getComponent().getClassName());
        long start = next.getLongExtra("start_time_key", 0);
        // The examination is looked up by car, subject and the start time passed in
        // start_time_key. It is found only if the saved record's begin time equals that extra.
        Examination saved = ExamDao.getInstance().findExamination(CarType.CAR, SubjectType.ONE, new Date(start));
        assertNotNull(saved);
        assertEquals(0, next.getIntExtra("score_key", -1));
        // The exam screen finishes itself once the result is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGivenPaperIsScoredByEachQuestionsMarks() {
        List<AppBase> paper = new ArrayList<>();
        // The last constructor argument is the question's marks. "正确" is the stored answer that
        // option A matches.
        paper.add(new AppBase("a1001", "1", "1", "正确", 2));
        paper.add(new AppBase("a1005", "1", "1", "正确", 3));
        Intent intent = new Intent();
        intent.putExtra("practice_test_data", (java.io.Serializable) paper);
        PracticeTestActivity activity = launch(intent).get();
        PracticeViewPager pager = activity.findViewById(R.id.exam_view_pager);
        // With a given paper, the pager holds exactly its questions, not the rule's total.
        assertEquals(2, pager.getAdapter().getCount());
        // 正确 is option A of a judge question.
        pager.findViewWithTag("tag0").findViewById(R.id.option_a_check).performClick();
        ShadowLooper.idleMainLooper();
        pager.findViewWithTag("tag1").findViewById(R.id.option_a_check).performClick();
        ShadowLooper.idleMainLooper();
        // All answered: submitted on its own with 2 + 3 marks.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(5, next.getIntExtra("score_key", -1));
    }

    @Test
    public void wrongMarksPastFullMinusPassSubmit() {
        // kmy: full 100, pass 90 -> more than 10 wrong marks fail the exam.
        List<AppBase> paper = new ArrayList<>();
        paper.add(new AppBase("a1001", "1", "1", "正确", 11));
        paper.add(new AppBase("a1005", "1", "1", "正确", 1));
        Intent intent = new Intent();
        intent.putExtra("practice_test_data", (java.io.Serializable) paper);
        PracticeTestActivity activity = launch(intent).get();
        PracticeViewPager pager = activity.findViewById(R.id.exam_view_pager);
        // Option B misses "正确" on the 11-mark question. Losing 11 is more than the 10 the pass
        // mark allows, so the exam submits after one answer with a score of 0, although the second
        // question is still open.
        pager.findViewWithTag("tag0").findViewById(R.id.option_b_check).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(0, next.getIntExtra("score_key", -1));
        // Submitting does not empty the pager's paper.
        assertFalse(pager.getAdapter().getCount() == 0);
    }

    @Test
    public void theResultShowsTheScoreAndTheReviewEachQuestion() {
        List<AppBase> paper = new ArrayList<>();
        paper.add(new AppBase("a1001", "1", "1", "正确", 2));
        paper.add(new AppBase("a1005", "1", "1", "正确", 3));
        Intent intent = new Intent();
        intent.putExtra("practice_test_data", (java.io.Serializable) paper);
        PracticeTestActivity activity = launch(intent).get();
        PracticeViewPager pager = activity.findViewById(R.id.exam_view_pager);
        pager.findViewWithTag("tag0").findViewById(R.id.option_a_check).performClick();
        ShadowLooper.idleMainLooper();
        // Only the 2-mark question was answered, and correctly, so the result shows "2". The
        // 3-mark question scores nothing.
        activity.submit();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, next).setup().get();
        assertEquals("2", ((android.widget.TextView) result.findViewById(R.id.textview_score)).getText().toString());
        assertEquals("查看试卷", ((android.widget.TextView) result.findViewById(R.id.textview_review)).getText().toString());
        // Review all: the paper rebuilt from the stored answers, one page a question.
        result.findViewById(R.id.textview_review).performClick();
        PracticeTestReviewActivity review = Robolectric.buildActivity(PracticeTestReviewActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        PracticeViewPager reviewPager = review.findViewById(R.id.vp_question);
        // The review rebuilds both questions, including the one left unanswered, as two pages.
        assertEquals(2, reviewPager.getAdapter().getCount());
    }
}
