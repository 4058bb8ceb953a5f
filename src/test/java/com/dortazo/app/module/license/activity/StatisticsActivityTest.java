/*
 * A Robolectric test of the statistics screen after two practice answers and one saved exam are
 * written straight through the DAO. The single test runs in a fixed order. It checks the exercise
 * page's counts, clears them through the clear button and its confirm alert, then switches to the
 * score page, reads its list and clears it the same way. answer builds an Exercise row for the
 * current login, the car and subject one. scores, text and confirm read the screen back. The DAO
 * is rebuilt in setUp so rows from other tests do not show up in the counts.
 */
package com.dortazo.app.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.module.license.fragment.ScoreFragment;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

/**
 * Statistics after practice answers and a saved exam: the exercise page counts right, wrong and
 * answered questions, the score page lists the exam, and each page's clear empties it.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    @Before
    public void setUp() throws Exception {
        // The DAO is a process-wide singleton holding the first test's database paths.
        java.lang.reflect.Field instance = ExamDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A static write: clearing the field makes getInstance below build a new DAO.
        instance.set(null, null);
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    private static void answer(String baseId, int sortId, String userDa) {
        Exercise exercise = new Exercise();
        // The row belongs to whatever Variable.lastLoginSqh holds when the test runs.
        exercise.setSQH(Variable.lastLoginSqh);
        // The enums' name strings are what the row stores for car and subject.
        exercise.setDriveType(CarType.CAR.name);
        exercise.setTikuID(SubjectType.ONE.name);
        exercise.setSortID(sortId);
        exercise.setBaseID(baseId);
        // Both seeded rows expect "正确". The user answer alone makes a row right ("正确") or wrong
        // ("错误").
        exercise.setBaseDa("正确");
        exercise.setUserDa(userDa);
        ExamDao.getInstance().saveExercise(exercise, false, null);
    }

    @Test
    public void countsAndScoresAreShownAndClearedPerPage() {
        answer("a1001", 1, "正确");
        answer("a2001", 2, "错误");
        Examination exam = new Examination();
        exam.setDriveType(CarType.CAR.name);
        exam.setTikuID(SubjectType.ONE.name);
        exam.setExamPoint(95);
        exam.setExamID("a1001");
        exam.setSortID("1");
        exam.setExamDa("正确");
        exam.setUserDa("正确");
        // The exam began one minute before it ended.
        exam.setBeginDT(new Date(System.currentTimeMillis() - 60000));
        exam.setEndDT(new Date());
        ExamDao.getInstance().saveExamination(exam);

        Intent intent = new Intent(BaseApplication.getApplication(), StatisticsActivity.class);
        intent.putExtra("car", CarType.CAR);
        intent.putExtra("subject", SubjectType.ONE);
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        // Idling runs work the screen posted to the main looper during setup, before the counts
        // are read.
        ShadowLooper.idleMainLooper();
        int bank = ExamDao.getInstance().countExams(CarType.CAR, SubjectType.ONE);
        // The two seeded answers, one right and one wrong, show as 2 in total, 1 done and 1 wrong.
        assertEquals("2 题", text(activity, R.id.tv_total_count));
        assertEquals("1 题", text(activity, R.id.tv_done_count));
        assertEquals("1 题", text(activity, R.id.tv_wrong_count));
        // bank is subtracted on both sides, so this holds exactly when findExercises returns the
        // two saved rows.
        assertEquals(bank - 2, bank - ExamDao.getInstance().findExercises(CarType.CAR, SubjectType.ONE).size());

        // The page's clear button opens a confirm alert. Nothing is cleared until confirm presses
        // it.
        activity.findViewById(R.id.operation_iv).performClick();
        confirm(activity);
        assertEquals("0 题", text(activity, R.id.tv_total_count));
        assertEquals("0 题", text(activity, R.id.tv_wrong_count));

        // While the exercise page shows, the toggle offers 考试成绩, the score page.
        assertEquals("考试成绩", text(activity, R.id.tv_score_statistic_dialog));
        activity.findViewById(R.id.tv_score_statistic_dialog).performClick();
        ShadowLooper.idleMainLooper();
        // The saved exam point of 95 is shown as "95分", and it is the only row.
        assertEquals(java.util.Collections.singletonList("95分"), scores(activity));
        activity.findViewById(R.id.operation_iv).performClick();
        confirm(activity);
        assertEquals(java.util.Collections.emptyList(), scores(activity));
    }

    /**
     * The score texts in the score page's list. The page is shorter than the chart header, so the
     * list is laid out at full height, as if scrolled through, before its rows are read.
     */
    private static java.util.List<String> scores(StatisticsActivity activity) {
        // Takes the first ScoreFragment among the manager's fragments. get() throws if there is
        // none.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScoreFragment).findFirst().get().getView().findViewById(R.id.scrollView);
        // Exact 1080 width and at most 5000 height, so every row gets laid out even if it lies
        // past the screen's normal height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        java.util.List<String> scores = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView score = list.getChildAt(i).findViewById(R.id.score);
            // Children without a score view are skipped, so only score rows are collected.
            if (score != null) scores.add(score.getText().toString());
        }
        return scores;
    }

    private static String text(StatisticsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the right-hand (confirm) button of the shown alert. */
    private static void confirm(StatisticsActivity activity) {
        // Idled first so the alert, shown from the click, is attached before it is looked up.
        ShadowLooper.idleMainLooper();
        Fragment alert = activity.getSupportFragmentManager().findFragmentByTag("YBAlert");
        assertNotNull(alert);
        ViewGroup root = (ViewGroup) alert.getView();
        // Takes the root's last child as the button row and its last button as confirm. This
        // depends on the alert's view layout.
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }
}
