/*
 * Points BaseVariable.FILE_PATH at the cache dir, has ExamDao open its databases, and resets the
 * global car and subject type to CAR and ONE before the test. The test listens on RxBus for
 * RxCarTypeSchoolInfo, opens SetTiKuActivity and taps the truck icon. It then checks that the
 * count line, Variable.carType, the stored "user_choose_cartype" value and the one bus event all
 * reflect the truck bank.
 */
package com.dortazo.app.module.tiku;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.tikusetting.bean.RxCarTypeSchoolInfo;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Question-bank settings on the databases the build ships: picking the truck bank.
 */
@RunWith(RobolectricTestRunner.class)
public class SetTiKuActivityTest {

    @Before
    public void setUp() {
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
    }

    @Test
    public void truckChangesTheCountsAndTellsTheTabs() {
        final List<String> switched = new ArrayList<>();
        // The subscription is made before the screen is built, so an event posted during setup
        // would also be counted. The later check of exactly one entry therefore also rules out an
        // event from setup.
        Subscription subscription = RxBus.getDefault().toObserverable(RxCarTypeSchoolInfo.class)
                .subscribe(info -> switched.add(info.getCarType()));
        SetTiKuActivity activity = Robolectric.buildActivity(SetTiKuActivity.class).setup().get();
        TextView counts = activity.findViewById(R.id.question_count_text);
        // Advancing 600 ms of main-looper time lets delayed count updates show. The car counts
        // read here are kept only for the printout.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        String carCounts = counts.getText().toString();

        activity.findViewById(R.id.truck_icon).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Unsubscribing before the assertions keeps later bus events out of the list.
        subscription.unsubscribe();

        // The expected counts come from ExamDao itself, so the check holds for whatever question
        // databases are present.
        int one = ExamDao.getInstance().countExams(CarType.TRUCK, SubjectType.ONE);
        int four = ExamDao.getInstance().countExams(CarType.TRUCK, SubjectType.FOUR);
        assertEquals("科目一共" + one + "题，科目四共" + four + "题", counts.getText().toString());
        assertEquals(CarType.TRUCK, Variable.carType);
        // The same "hc" value is expected both in the stored key-value row and in the bus event.
        assertEquals("hc", ExamDao.getInstance().getKvValue("user_choose_cartype", null));
        assertEquals(1, switched.size());
        assertEquals("hc", switched.get(0));
        System.out.println("car: " + carCounts + " truck: " + counts.getText());
    }
}
