/*
 * Robolectric tests of the VIP check on the three-day training. setUp rebuilds the DAO, signs in a
 * user with SQH "10001" and sets the car and subject. With nothing stored the account counts as
 * unpaid. storeVipAnswer writes a server-style VIP answer under yb_vip_info_<sqh>, and AppUtils3's
 * checks read it to decide access. openDay builds a day's catalog with the km and cx extras the
 * training screen sends. tapRow clicks a row, so the tests can see either the VIP prompt or the
 * started practice or exam. The last test checks how expiry, car type, module and sign-in each
 * affect the permission functions.
 */
package com.dortazo.app.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.dialog.ExamTipImageDialog;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * The three-day training, opened by its link, behind its VIP check: an unpaid account gets the VIP prompt, an account
 * the test sets to paid (a VIP answer of the server stored as the app stores it) gets the practice
 * set and the mock exam.
 */
@RunWith(RobolectricTestRunner.class)
public class VipGateTest {

    /**
     * Used both in the signed-in user info and in the storage key, which must match for the stored
     * answer to apply.
     */
    private static final String SQH = "10001";

    @Before
    public void setUp() throws Exception {
        // The DAO is a process-wide singleton holding an earlier test's databases (and its stored
        // VIP answer): drop it so this test's application starts on its own.
        Field dao = ExamDao.class.getDeclaredField("instance");
        dao.setAccessible(true);
        dao.set(null, null);
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        UserSession.setLoginFlag(true);
        // The user info is parsed from JSON holding only the SQH.
        UserSession.setUserInfo(AppUtils2.fromJson2("{\"SQH\":\"" + SQH + "\"}", UserInfo.class));
    }

    /** What the test sets as paid: the server's VIP answer with one right, stored under yb_vip_info_<sqh>. */
    private static void storeVipAnswer(String model, String cx, long endSeconds) {
        // The answer holds one right: a module, a single car type in cx, and an expiry etime in
        // epoch seconds.
        String answer = "{\"result\":\"success\",\"data\":{\"examAblum\":[],\"rights\":[{\"model\":\"" + model
                + "\",\"cx\":[\"" + cx + "\"],\"etime\":\"" + endSeconds + "\",\"overLimit\":false}]}}";
        AppKvUtils.putString("yb_vip_info_" + SQH, answer);
    }

    private static long inADay() {
        // Epoch seconds one day (86400 s) from now.
        return System.currentTimeMillis() / 1000 + 86400;
    }

    private static ExamSpecialTrainingCatalogActivity openDay(int day) {
        Intent intent = new Intent(BaseApplication.getApplication(), ExamSpecialTrainingCatalogActivity.class);
        // type is the day number. "kmy" and "xc" are the values the training link passes for
        // subject one and the car.
        intent.putExtra("type", day);
        intent.putExtra("km", "kmy");
        intent.putExtra("cx", "xc");
        ExamSpecialTrainingCatalogActivity catalog = Robolectric.buildActivity(ExamSpecialTrainingCatalogActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return catalog;
    }

    /** Taps the row at position (0 is the day's picture). */
    private static void tapRow(ExamSpecialTrainingCatalogActivity catalog, int position) {
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Without the layout above this returns null. Rows of view type 2 take the click on their
        // inner container, other rows on the row view.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row.getItemViewType() == 2) {
            row.itemView.findViewById(R.id.ll_training_container).performClick();
        } else {
            row.itemView.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theLinkOpensTheTrainingOfTheCurrentSubjectAndCarAndItsDays() {
        // A bare link with no parameters. The training screen takes subject and car from the
        // globals set in setUp and shows "科目一 小车".
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://sttx");
        Intent link = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        ExamSpecialTrainingActivity training = Robolectric.buildActivity(ExamSpecialTrainingActivity.class, link).setup().get();
        assertEquals("科目一 小车", ((TextView) training.findViewById(R.id.tv_subtitle)).getText().toString());

        // The second catalog button opens day 2, with the same km and cx as above.
        training.findViewById(R.id.id_exam_special_catalog_button2).performClick();
        Intent day = shadowOf(training).getNextStartedActivity();
        assertEquals(ExamSpecialTrainingCatalogActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(2, day.getIntExtra("type", 0));
        assertEquals("kmy", day.getStringExtra("km"));
        assertEquals("xc", day.getStringExtra("cx"));
    }

    @Test
    public void unpaidAccountGetsTheVipPromptAndItsLinkOpensTheVipPage() {
        ExamSpecialTrainingCatalogActivity catalog = openDay(1);
        tapRow(catalog, 1);

        // No activity is started: for an unpaid account the tap only shows the prompt.
        assertNull(shadowOf(catalog).getNextStartedActivity());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ExamTipImageDialog);
        assertTrue(prompt.isShowing());

        // The prompt opens dortazo://vip for the training, which the app routes to its VIP page.
        prompt.findViewById(R.id.iv_img).performClick();
        Intent page = shadowOf(catalog).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("_URL");
        // The URL is passed as the failure message so a mismatch shows the whole link.
        assertTrue(url, url.contains("vipclass2/?model=main"));
        assertTrue(url, url.contains("openModel=sttx"));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void paidAccountOpensThePracticeSetAndTheMockExam() {
        storeVipAnswer("sttx", "xc", inADay());

        ExamSpecialTrainingCatalogActivity day1 = openDay(1);
        tapRow(day1, 1);
        Intent practice = shadowOf(day1).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), practice.getComponent().getClassName());
        // The extra is a boxed Integer, compared with the boxed 12.
        assertEquals(12, practice.getSerializableExtra("exam_type"));
        // Day 1's first row starts practice on a comma-joined list of five ids, with no trailing
        // comma.
        assertEquals("a1001,a1002,a1003,a1004,a1005", practice.getStringExtra("baseid"));
        assertTrue(practice.getBooleanExtra("is_vip", false));

        ExamSpecialTrainingCatalogActivity day2 = openDay(2);
        tapRow(day2, 1);
        Intent exam = shadowOf(day2).getNextStartedActivity();
        assertEquals(PracticeVipExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("mnks", exam.getStringExtra("extra_kslx"));
        // The mock exam starts at step 0 of kind "mnks".
        assertEquals(0, exam.getIntExtra("extra_step", -1));
    }

    @Test
    public void aRightCountsOnlyUnexpiredForItsModuleAndCarTypeWhileSignedIn() {
        assertFalse(AppUtils3.hasVipAccess());
        assertFalse(AppUtils3.hasSttxPermission());

        // An etime 60 seconds in the past is expired, so this right grants nothing.
        storeVipAnswer("sttx", "xc", System.currentTimeMillis() / 1000 - 60);
        assertFalse(AppUtils3.hasVipAccess());
        assertFalse(AppUtils3.hasSttxPermission());

        // A live right counts as VIP access in general. It still does not open the training here,
        // because its car type "hc" is not this account's "xc", and it is not the other module
        // either.
        storeVipAnswer("sttx", "hc", inADay());
        assertTrue(AppUtils3.hasVipAccess());
        assertFalse(AppUtils3.hasSttxPermission());
        assertFalse(AppUtils3.hasVip500Permission());

        storeVipAnswer("sttx", "xc", inADay());
        assertTrue(AppUtils3.hasSttxPermission());
        // A matching sttx right gives no use of an unrelated module such as "freead".
        assertFalse(AppUtils3.getVipAuthModel("freead").allowUse);

        // The same unexpired, matching right stops counting once the session is signed out.
        UserSession.setLoginFlag(false);
        assertFalse(AppUtils3.hasSttxPermission());
    }
}
