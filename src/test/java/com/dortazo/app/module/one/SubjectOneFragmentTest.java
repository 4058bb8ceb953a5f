/*
 * Checks the subject-one page of MainActivity with StandInServer started once for the class and
 * reached through the "standin.server" property. `setUp` clears the ExamDao and RxBus singletons
 * by reflection, reinitialises the database, resets the bank-update state and fixes car type CAR
 * and subject ONE, so each `home()` starts from a fresh store. Tests drive practice, a mock exam,
 * the gesture button, bank updates and the banner. They poll the looper with short sleeps until
 * the home page or a dialog shows the expected text. The bank-update tests turn the server's offer
 * on and turn it off in `finally`.
 */
package com.dortazo.app.module.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.MainActivity;
import com.dortazo.app.R;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.module.license.activity.NewAlbumActivity;
import com.dortazo.app.module.license.activity.PracticeTestActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.HotUpdateUtils;
import com.dortazo.app.utils.HotUpdateUtils.YBTiKuUpdateType;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.PracticeViewPager;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.rx.RxBus;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The main screen's subject-one page, with the stand-in server answering: its practice counter and
 * average score follow what the practice and the mock exam save (and its count a bank update taken on 我的), and
 * its buttons and banner open what they read.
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
        // The bank-update state is process-wide too: an earlier test's silent check whose
        // answer never came leaves it requesting, and later checks would then wait for it.
        HotUpdateUtils.updateState = YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        // Granted up front so MainActivity's startup does not stop at a permission request.
        shadowOf(BaseApplication.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idled once after setup so work posted while the activity started has run before the page
        // is read.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aPracticeAnswerCountsOnTheHomePage() {
        MainActivity main = home();
        // The left number rises with answers and the right with the bank's question count: one
        // answer gives "1/12", one added question gives "0/13".
        assertEquals("0/12", text(main, R.id.fragment_main_quiz_progress_tv));
        Intent order = new Intent(BaseApplication.getApplication(), ExerciseActivity.class);
        order.putExtra("exam_type", 2);
        ExerciseActivity practice = Robolectric.buildActivity(ExerciseActivity.class, order).setup().get();
        // Question pages are tagged "tag" plus their index, so "tag0" is the first question.
        View page = ((PracticeViewPager) practice.findViewById(R.id.exercise_view_pager)).findViewWithTag("tag0");
        ((CheckBox) page.findViewById(R.id.option_a)).performClick();
        // The answer is saved from another activity; idling lets its effect reach the home page
        // before the counter is read.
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
        // With a single submitted exam, the average equals that exam's score of 2.
        assertEquals("平均成绩:2分", text(main, R.id.fragment_main_quiz_score_tv));
    }

    @Test
    public void theGestureButtonReadsAsTheSetItOpens() {
        MainActivity main = home();
        TextView gestures = main.findViewById(R.id.fragment_main_false_sign_tv);
        gestures.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The opened screen receives the special id 208 and, as its title, exactly the text shown
        // on the button.
        assertEquals(208, opened.getIntExtra("key_special_id", 0));
        assertEquals(gestures.getText().toString(), opened.getStringExtra("key_title"));
    }

    /** Waits for the latest dialog to show a text; returns the view showing it (null if none came). */
    private static TextView dialogText(String text) throws InterruptedException {
        // Up to 200 passes of 50 ms, about 10 s. Each pass idles the looper first, so a dialog
        // posted in the meantime can appear.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog is searched; a dismissed or absent latest dialog counts as no
            // match for this pass.
            TextView found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static TextView find(View view, String text) {
        // Depth-first: a view is matched before its children, and children are searched in index
        // order, so the first match in that order wins. A view that is not a ViewGroup ends the
        // loop at once.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aBankUpdateFromTheMinePageAddsItsQuestionAndPicture() throws Exception {
        // `finally` switches the offer off again, so a failed assertion does not leave an update
        // offered to later tests.
        StandInServer.offerBankUpdate(true);
        try {
            MainActivity main = home();
            assertEquals("0/12", text(main, R.id.fragment_main_quiz_progress_tv));
            main.findViewById(R.id.rb_navbar_mine).performClick();
            main.findViewById(R.id.ll_hot_update).performClick();
            assertNotNull(dialogText("新增1道科目一小车图片题"));
            // Calendar.MONTH is zero-based, hence the +1. The expected title is built from the
            // month the test runs in.
            assertNotNull(dialogText((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月题库更新"));
            dialogText("立即更新").performClick();
            assertNotNull(dialogText("题库更新完成"));
            assertNotNull(dialogText("100%"));
            File picture = new File(Variable.deviceModel, "p4003.png");
            // Up to 100 passes of 50 ms, waiting for the downloaded picture and the count "0/13"
            // together before either is asserted.
            for (int i = 0; i < 100 && !(picture.exists() && "0/13".equals(text(main, R.id.fragment_main_quiz_progress_tv))); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("0/13", text(main, R.id.fragment_main_quiz_progress_tv));
            assertEquals("20240601", ExamDao.getInstance().getKvValue("TKDBV"));
            assertTrue(picture.exists());

            // order practice from the home page: the new question is the last of chapter 4
            main.findViewById(R.id.rb_navbar_testing).performClick();
            main.findViewById(R.id.rl_exercise).performClick();
            ExerciseActivity practice = Robolectric.buildActivity(ExerciseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            PracticeViewPager pager = practice.findViewById(R.id.exercise_view_pager);
            // Index 12 is the thirteenth question, the one the update added. Jumping without
            // smooth scroll, then idling, lets the pager create the page tagged "tag12".
            pager.setCurrentItem(12, false);
            ShadowLooper.idleMainLooper();
            View page = pager.findViewWithTag("tag12");
            assertTrue(((TextView) page.findViewById(R.id.question_text)).getText().toString().contains("仪表盘"));
            ImageView image = page.findViewById(R.id.question_image);
            assertEquals(View.VISIBLE, image.getVisibility());
            // the downloaded placeholder's width (a picture not found would be hidden, or 100 wide here)
            assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

            main.findViewById(R.id.ll_hot_update).performClick();
            // A second check right after the update finds nothing newer and shows the up-to-date
            // message instead of an offer.
            assertNotNull(dialogText("当前已经是最新题库"));
        } finally {
            StandInServer.offerBankUpdate(false);
        }
    }

    @Test
    public void aCancelledBankUpdateIsOfferedAgain() throws Exception {
        StandInServer.offerBankUpdate(true);
        try {
            MainActivity main = home();
            main.findViewById(R.id.rb_navbar_mine).performClick();
            main.findViewById(R.id.ll_hot_update).performClick();
            // Cancelling and checking again must bring back the update button, so a declined
            // update is not marked as taken.
            dialogText("取消").performClick();
            main.findViewById(R.id.ll_hot_update).performClick();
            assertNotNull(dialogText("立即更新"));
            // declined again, so no offer is left open for the next test
            dialogText("取消").performClick();
        } finally {
            StandInServer.offerBankUpdate(false);
        }
    }

    /**
     * The banner's page in view once the pager has settled, with its picture loaded. A drawn frame
     * moves the pager's scroll (computeScroll); nothing draws here, so the test does it.
     */
    private static ImageView shownPage(ViewPager pager) throws InterruptedException {
        // Advances the main looper 700 ms before `computeScroll`, so the pager's scroll can settle
        // on the current page.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        pager.computeScroll();
        ImageView shown = null;
        // Up to 100 passes of 50 ms. The page counted as shown is the child whose left edge equals
        // the pager's scroll X; if several match, the last one in child order is kept.
        for (int i = 0; i < 100 && !(shown != null && shown.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                    shown = (ImageView) pager.getChildAt(c);
                }
            }
        }
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);
        return shown;
    }

    @Test
    public void aCachedEmptyBannerListBeforeTheServedOneShowsTheLocalEntryOnce() throws Exception {
        // An answer cached 20 minutes ago had no entries: it shows first, then the stand-in's two.
        AppKvUtils.putString("user_pca", "3201");
        // The file is named by the MD5 of "Banner_kjz_km1" under CACHE_PATH's "net/" folder, so
        // the banner request finds it as its cached answer.
        File cached = new File(BaseVariable.CACHE_PATH + "net/",
                FileHelper.getFileMD5(new ByteArrayInputStream("Banner_kjz_km1".getBytes("UTF-8"))));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "{\"result\":\"success\",\"bw\":750,\"bh\":250,\"data\":[]}".getBytes("UTF-8"));
        // The modified time is set 20 minutes back. The test expects this cached empty list to be
        // followed by the served list.
        cached.setLastModified(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(20));
        MainActivity main = home();
        ViewGroup dots = main.findViewById(R.id.common_banner).findViewById(R.id.layoutPoints);
        for (int i = 0; i < 100 && dots.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Three dots, one local entry plus two served, rather than four: the local entry is added
        // only once although two lists arrive.
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void theServedBannerShowsWithTheLocalEntryPagesAndOpensItsLinks() throws Exception {
        // A user in 南京 gets the local entry first, before the two the stand-in serves.
        AppKvUtils.putString("user_pca", "3201");
        MainActivity main = home();
        View banner = main.findViewById(R.id.common_banner);
        ViewPager pager = banner.findViewById(R.id.poster);
        ViewGroup dots = banner.findViewById(R.id.layoutPoints);
        for (int i = 0; i < 100 && dots.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, dots.getChildCount());
        assertTrue(banner.findViewById(R.id.banner).isShown());
        int first = pager.getCurrentItem();
        // The entries repeat every 3 pages, so the start may be any multiple of 3; the next two
        // items are then the web page and the album link.
        assertEquals(0, first % 3);
        shownPage(pager);

        // It turns to the next entry every 4 s: the served web page, then the album link.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Four seconds of looper time turns the banner exactly one page on.
        assertEquals(first + 1, pager.getCurrentItem());
        shownPage(pager).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://hd.app-banner.example/guide/", page.getStringExtra("_URL"));

        // `first + 2` is the third entry of the cycle, the album link, reached without animation.
        pager.setCurrentItem(first + 2, false);
        shownPage(pager).performClick();
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(NewAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album screen is opened for subject "km1", matching the subject-one page.
        assertEquals("km1", album.getStringExtra("subject"));
    }
}
