package com.dortazo.app.module.one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortazo.app.MainActivity;
import com.dortazo.app.R;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.module.license.activity.PracticeTestActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.widget.PracticeViewPager;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The main screen's subject-one page, with the stand-in server answering: its practice counter and
 * average score follow what the practice and the mock exam save, and its buttons open what they read.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectOneFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("standin.server");
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The DAO and the event bus are process-wide singletons holding an earlier test's
        // databases and screens: drop both (as ExerciseActivityTest does).
        Field instance = ExamDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field bus = RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        shadowOf(BaseApplication.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aPracticeAnswerCountsOnTheHomePage() {
        MainActivity main = home();
        assertEquals("0/12", text(main, R.id.fragment_main_quiz_progress_tv));
        Intent order = new Intent(BaseApplication.getApplication(), ExerciseActivity.class);
        order.putExtra("exam_type", 2);
        ExerciseActivity practice = Robolectric.buildActivity(ExerciseActivity.class, order).setup().get();
        View page = ((PracticeViewPager) practice.findViewById(R.id.exercise_view_pager)).findViewWithTag("tag0");
        ((CheckBox) page.findViewById(R.id.option_a)).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1/12", text(main, R.id.fragment_main_quiz_progress_tv));
    }

    @Test
    public void aSubmittedExamCountsInTheHomeAverage() {
        MainActivity main = home();
        assertEquals("平均成绩:0分", text(main, R.id.fragment_main_quiz_score_tv));
        List<AppBase> paper = new ArrayList<>();
        paper.add(new AppBase("a1001", "1", "1", "正确", 2));
        Intent intent = new Intent(BaseApplication.getApplication(), PracticeTestActivity.class);
        intent.putExtra("car", CarType.CAR);
        intent.putExtra("subject", SubjectType.ONE);
        intent.putExtra("practice_test_data", (java.io.Serializable) paper);
        PracticeTestActivity exam = Robolectric.buildActivity(PracticeTestActivity.class, intent).setup().get();
        // The one question answered right (正确 is option A): submitted on its own with 2 marks.
        ((PracticeViewPager) exam.findViewById(R.id.exam_view_pager)).findViewWithTag("tag0")
                .findViewById(R.id.option_a_check).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("平均成绩:2分", text(main, R.id.fragment_main_quiz_score_tv));
    }

    @Test
    public void theGestureButtonReadsAsTheSetItOpens() {
        MainActivity main = home();
        TextView gestures = main.findViewById(R.id.fragment_main_false_sign_tv);
        gestures.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(208, opened.getIntExtra("key_special_id", 0));
        assertEquals(gestures.getText().toString(), opened.getStringExtra("key_title"));
    }
}
