/*
 * Drives the app's start under Robolectric, beginning each run from the launcher intent on
 * WelcomeActivity, against a StandInServer whose address is set as a system property before any
 * test runs. A test moves through the consent dialog, the city choice and MainActivity using
 * next(), which takes the intent the previous screen started and builds that activity from it, so
 * the extras carry over. settle() advances the main looper's clock while real time also passes, so
 * timers and background requests can finish. Permissions are granted before each test, and
 * endProcess resets the ExamDao and RxBus singletons and FILE_PATH after it.
 */
package com.dortazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.PCA;
import com.dortazo.app.module.jkxt.DriJkxtDetailActivity;
import com.dortazo.app.module.jkxt.DriJkxtListActivity;
import com.dortazo.app.module.tiku.SelectCityActivity;
import com.dortazo.app.web.LinkWebActivity;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import standin.StandInServer;

/**
 * The start as Android runs it, from the manifest's application and the launcher activity, with the
 * stand-in server answering: the privacy consent, the city choice on a first run, the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once for the class, so every test in it shares the same server and property.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // set before the application starts, so that its start already talks to the stand-in
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Undoes startServer in reverse order: the property goes first, then the server stops.
        System.clearProperty("standin.server");
        StandInServer.stop();
    }

    @Before
    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions with every permission the manifest asks for,
        // so each of them is granted and the app's permission checks succeed.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Ends the "process": the next test starts as a fresh install, as a new process would. */
    @After
    public void endProcess() throws Exception {
        // The databases are closed before the singleton is dropped, so the next getInstance builds
        // a new DAO for the next test's application instead of reusing these handles.
        ExamDao.getInstance().closeDatabases();
        // The field is private static, so reflection opens it and sets it to null, with no
        // instance as the target.
        Field instance = ExamDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the event bus too: it would hand this test's screens the next test's events
        Field bus = RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FILE_PATH is a static field shared across tests, so it is reset here together with the
        // singletons.
        BaseVariable.FILE_PATH = "";
    }

    /** Lets the app's timers and background requests run for some seconds of its clock. */
    private static void settle() throws InterruptedException {
        // Each round sleeps 40 ms of real time so worker threads can run, then moves the paused
        // looper 250 ms ahead; 30 rounds give 1.2 s of real time and 7.5 s of app clock.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static Intent launcherIntent() {
        // An ACTION_MAIN and CATEGORY_LAUNCHER intent, aimed explicitly at WelcomeActivity, as the
        // home screen would send it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return intent;
    }

    private static Activity launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume; settle then lets the
        // splash's timers and first requests run.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        settle();
        return welcome;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The previous activity's started intents are checked first; screens started through the
        // application context are recorded on the application instead, hence the fallback.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen opened after " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The target is built from the captured intent itself, so it receives the same extras and
        // flags the app set.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A fresh install: the consent shows, the user agrees, the city choice opens. */
    private static SelectCityActivity firstRun() throws Exception {
        Activity welcome = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog fails here too, since instanceof is false for null.
        assertTrue("privacy consent not shown", dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Agreeing must lead to the city choice; settle then lets its list load.
        SelectCityActivity city = next(welcome, SelectCityActivity.class);
        settle();
        return city;
    }

    @Test
    public void firstRunReachesTheCityChoice() throws Exception {
        SelectCityActivity city = firstRun();
        ListView list = city.findViewById(R.id.lv_city_list);
        // More than one entry means the city list actually filled.
        assertTrue(list.getCount() > 1);
        // No city has been chosen yet, so user_pca is still unset.
        assertNull(ExamDao.getInstance().getKvValue("user_pca", (Date) null));
    }

    @Test
    public void aCityFoundBySearchIsStoredAndTheMainScreenCountsTheShippedBank() throws Exception {
        SelectCityActivity city = firstRun();
        ((EditText) city.findViewById(R.id.search_input)).setText("南京");
        // populateItems makes the ListView create its child views; without them performItemClick
        // has nothing to click.
        ListView results = city.findViewById(R.id.lv_search_results);
        shadowOf(results).populateItems();
        // The first search result's name must equal the searched text before it is clicked.
        PCA nanjing = (PCA) results.getItemAtPosition(0);
        assertEquals("南京", nanjing.getDiquName());
        shadowOf(results).performItemClick(0);
        settle();

        // The clicked result's code, "3201", is stored under user_pca.
        assertEquals("3201", ExamDao.getInstance().getKvValue("user_pca", (Date) null));
        MainActivity main = next(city, MainActivity.class);
        settle();
        // subject one of the shipped bank for a car: 12 nationwide questions and 1 for Jiangsu
        TextView progress = main.findViewById(R.id.fragment_main_quiz_progress_tv);
        // 0 answered out of 13 questions: 12 nationwide plus 1 for the chosen region. ExamDaoTest
        // counts 12 for the same subject when no region is stored.
        assertEquals("0/13", progress.getText().toString());
    }

    /** Picks the first city of the list on the city choice; returns the main screen it opens. */
    private static MainActivity pickACity(SelectCityActivity city) throws Exception {
        // Adapter positions are turned into child indexes by subtracting the first visible
        // position; for example, item 2 with first visible 0 is child 2.
        ListView list = city.findViewById(R.id.lv_city_list);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Entries that are not PCA, or that have no code, are skipped, so the click lands on a
            // real city.
            if (item instanceof PCA && ((PCA) item).getPCA() != null) {
                list.getChildAt(i - list.getFirstVisiblePosition()).performClick();
                break;
            }
        }
        settle();
        return next(city, MainActivity.class);
    }

    @Test
    public void aSecondStartGoesStraightToTheMainScreen() throws Exception {
        // The same test then launches again without endProcess in between, so the consent and the
        // stored city from the first run still apply.
        pickACity(firstRun());

        Activity welcome = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog was ever created or the last one is no longer showing.
        assertTrue("consent asked again", dialog == null || !dialog.isShowing());
        next(welcome, MainActivity.class);
    }

    @Test
    public void backOnTheSplashBeforeItsTimeoutOpensNoScreenLater() throws Exception {
        pickACity(firstRun());
        // Start intents recorded by the first run are cleared, so the null check below sees only
        // what the splash starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup();
        splash.get().onBackPressed();
        // The splash goes through its full teardown before its clock passes the timeout.
        splash.pause().stop().destroy();
        // past the splash's 5 s timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Nothing was started after back was pressed, even once the timeout had passed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theSubjectOnePageListsItsCoursesAndOpensThem() throws Exception {
        Variable.jkxtBeans = null; // a new process holds no courses yet
        MainActivity main = pickACity(firstRun());
        settle();
        RecyclerView strip = main.findViewById(R.id.rv_kcct);
        // The course strip shows four entries.
        assertEquals(4, strip.getAdapter().getItemCount());
        // measure and layout make the RecyclerView create its children; without them getChildAt(0)
        // would be null.
        strip.measure(0, 0);
        strip.layout(0, 0, 1080, 400);
        strip.getChildAt(0).performClick();
        // Course screens are recorded on the application, not on MainActivity.
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DriJkxtDetailActivity.class.getName(), course.getComponent().getClassName());
        // The course code passed as an extra must be a key in jkxtCourseMap.
        assertTrue(Variable.jkxtCourseMap.containsKey(course.getStringExtra(DriJkxtDetailActivity.EXTRA_COURSE_CODE)));

        main.findViewById(R.id.lla_driving_license_jkxt_open).performClick();
        // The open link on the subject page leads to the full course list.
        DriJkxtListActivity list = next(main, DriJkxtListActivity.class);
        // the column, its two sections and the first section's two courses
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void theMainScreenShowsTheVipTipPreloadedAtTheStartAndItsTapOpensTheVipPage() throws Exception {
        MainActivity main = pickACity(firstRun());
        settle();
        // The tip is a DialogFragment added under the tag "MainActivity".
        DialogFragment tip = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MainActivity");
        assertNotNull("no VIP tip shown", tip);
        tip.getDialog().findViewById(R.id.img).performClick();
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), vip.getComponent().getClassName());
        // The opened page must receive a _URL extra containing the VIP path with model=main.
        assertTrue(vip.getStringExtra("_URL").contains("vipclass2/?model=main"));
    }

    @Test
    public void theMineTabKeepsTheTabBar() throws Exception {
        MainActivity main = pickACity(firstRun());
        settle();
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        main.findViewById(R.id.rb_navbar_mine).performClick();
        // The Mine tab maps to page 1 of the pager.
        assertEquals(1, pager.getCurrentItem());

        View testing = main.findViewById(R.id.rb_navbar_testing);
        // The tab bar is still visible on the Mine page, and its testing tab returns the pager to
        // page 0.
        assertTrue(testing.isShown());
        testing.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aCityChangeReturnsToTheOneMainScreen() throws Exception {
        MainActivity main = pickACity(firstRun());
        settle();
        // Tapping the city name opens the city choice again over the running MainActivity.
        main.findViewById(R.id.tv_navbar_city).performClick();
        SelectCityActivity city = next(main, SelectCityActivity.class);
        settle();
        ((EditText) city.findViewById(R.id.search_input)).setText("南京");
        ListView results = city.findViewById(R.id.lv_search_results);
        shadowOf(results).populateItems();
        shadowOf(results).performItemClick(0);
        settle();

        // After the second choice, the city screen starts MainActivity, not a new start flow.
        Intent back = shadowOf(city).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The main screen already runs: Android hands it the intent (onNewIntent) and closes what is above it.
        ActivityInfo info = city.getPackageManager().getActivityInfo(back.getComponent(), 0);
        // singleTask is what lets Android reuse the running MainActivity instead of creating a
        // second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }
}
