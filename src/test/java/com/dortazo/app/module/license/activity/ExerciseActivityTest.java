/*
 * Drives ExerciseActivity and ChapterSelectActivity through the intents that the app's pages and
 * links send, on the bundled bank of twelve car subject-one questions. setUp resets the ExamDao
 * and RxBus singletons by reflection, reopens the DAO, pins car type and subject, and stores
 * auto_next as false. launch builds ExerciseActivity from any intent, and order() gives the
 * order-practice intent. answer taps an option on the pager's current page, and await idles the
 * main looper until an answer from the local StandInServer has been handled. Tests that need the
 * server start it and clear its property in finally, so a failed assertion still stops it.
 */
package com.dortazo.app.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.ReportBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.config.StorageConfig;
import com.dortazo.app.http.bean.AppConfigBean;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.module.license.bean.ExerciseAnalysisBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.PracticeViewPager;
import com.dortazo.app.widget.dialog.ExerciseAnalysisDialog;
import com.dortazo.app.widget.dialog.TipDialog;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.StandInInterceptor;
import com.garmetro.mylibrary.rx.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The practice screens launched as the subject-one page and the chapter list launch them, on the
 * databases the build ships.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test runs on a fresh application with its own data directory, while the DAO and the
        // event bus are process-wide singletons holding the first one's databases and the earlier
        // tests' screens, never destroyed: drop both, as ExamDaoTest does for the DAO.
        Field instance = ExamDao.class.getDeclaredField("instance");
        // getDeclaredField with setAccessible reaches the field whatever its access, and setting
        // it to null on the class drops the shared instance; the next getInstance call then builds
        // a new one.
        instance.setAccessible(true);
        instance.set(null, null);
        Field bus = RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
        // These are static selections read by the screens, set in every setUp so that each test
        // starts on car and subject one.
        Variable.carType = CarType.CAR;
        Variable.subjectType = SubjectType.ONE;
        // Stored before any screen opens; answer() reads the page at the pager's current item once
        // the tap has been handled.
        SharedUtil.putBoolean(BaseApplication.getApplication(), "auto_next", false);
    }

    private ActivityController<ExerciseActivity> launch(Intent intent) {
        // Setting the class gives every intent, whether built bare or captured from a link,
        // ExerciseActivity as its component.
        intent.setClass(BaseApplication.getApplication(), ExerciseActivity.class);
        return Robolectric.buildActivity(ExerciseActivity.class, intent).setup();
    }

    private static Intent order() {
        Intent intent = new Intent();
        // exam_type 2 is order practice through the whole bank; the other tests use 3 for
        // chapters, 4 for special practice, 5 for random, 7 for the wrong-question book and 9 for
        // redo.
        intent.putExtra("exam_type", 2);
        return intent;
    }

    /** Taps option A/B... of the page at the pager's current position. */
    private static void answer(ExerciseActivity activity, int optionId) {
        PracticeViewPager pager = activity.findViewById(R.id.exercise_view_pager);
        // Pages are tagged "tag" plus their position, so page 0 is "tag0".
        View page = pager.findViewWithTag("tag" + pager.getCurrentItem());
        ((CheckBox) page.findViewById(optionId)).performClick();
        // Idling runs the work the click posts, such as updating the counts and saving the answer,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void orderPracticeTakesAnAnswerAndMarksIt() {
        ExerciseActivity activity = launch(order()).get();
        // 1/12 is the first of the bank's twelve questions.
        assertEquals("1/12", ((TextView) activity.findViewById(R.id.tv_exercise_progress)).getText().toString());
        // a1001 is a true/false question whose answer is 正确 (option A).
        answer(activity, R.id.option_a);
        // One right answer so far.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_right_count)).getText().toString());
        Exercise saved = ExamDao.getInstance().getExercise(CarType.CAR, SubjectType.ONE, "a1001", false, null);
        // The saved user answer equals the bank's answer for a1001 in the car, subject-one table.
        assertEquals(saved.getBaseDa(), saved.getUserDa());
    }

    @Test
    public void linksOpenOrderPracticeAndAListOfQuestions() {
        // The mk=sxlx link opens the same twelve-question order practice as exam_type 2.
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://exam/?mk=sxlx");
        ExerciseActivity order = launch(shadowOf(BaseApplication.getApplication()).getNextStartedActivity()).get();
        assertEquals("1/12", ((TextView) order.findViewById(R.id.tv_exercise_progress)).getText().toString());

        // A baseid list limits the session to the ids given, here two.
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://exam/?baseid=a2001,a2003");
        ExerciseActivity list = launch(shadowOf(BaseApplication.getApplication()).getNextStartedActivity()).get();
        assertEquals("1/2", ((TextView) list.findViewById(R.id.tv_exercise_progress)).getText().toString());
    }

    @Test
    public void orderPracticeShowsTheServersTipForIt() throws Exception {
        StandInServer.start(0);
        System.setProperty(StandInInterceptor.PROPERTY, StandInServer.baseUrl());
        try {
            launch(order());
            // The tip is asked for 5 s after the screen opens.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // The request and its answer run off the main thread, so this polls in real time for
            // up to 10 s, idling every 20 ms, until a TipDialog is the latest dialog.
            long end = System.currentTimeMillis() + 10000;
            while (!(ShadowDialog.getLatestDialog() instanceof TipDialog) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            Dialog tip = ShadowDialog.getLatestDialog();
            // The dialog must be a TipDialog and also still showing.
            assertTrue(tip instanceof TipDialog && tip.isShowing());
            assertEquals("顺序练习", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            System.clearProperty(StandInInterceptor.PROPERTY);
            StandInServer.stop();
        }
    }

    /** Runs the main looper until the server's answer (an io thread) has been handled. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Uses a real-time deadline of 10 s and fails with "timed out" instead of hanging when the
        // condition never holds.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each sleep, so one that already holds returns at once.
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aCommentWrittenOnAQuestionShowsWhenItIsOpenedAgain() throws Exception {
        StandInServer.start(0);
        System.setProperty(StandInInterceptor.PROPERTY, StandInServer.baseUrl());
        try {
            Intent intent = new Intent();
            intent.putExtra("baseid", "a1001");
            ExerciseActivity first = launch(intent).get();
            answer(first, R.id.option_a);
            // a1001's thread has no comment yet: its panel offers to write the first (event 10027)
            View empty = ((PracticeViewPager) first.findViewById(R.id.exercise_view_pager)).findViewWithTag("tag0").findViewById(R.id.analysis_container);
            // The container stays hidden until the server's empty comment thread has been handled.
            await(() -> empty.getVisibility() == View.VISIBLE);
            empty.performClick();
            ShadowLooper.idleMainLooper();
            // The click opens the comment-writing dialog as the latest dialog.
            Dialog write = ShadowDialog.getLatestDialog();
            assertTrue(write instanceof ExerciseAnalysisDialog);
            ((EditText) write.findViewById(R.id.et_comment)).setText("带驾驶证是最基本的要求");
            write.findViewById(R.id.btn_send).performClick();
            // The dialog closes once the server has answered the post.
            await(() -> !write.isShowing());

            // A second screen for the same question loads its comment thread from the server
            // again.
            ExerciseActivity again = launch(intent).get();
            answer(again, R.id.option_a);
            ListView comments = ((PracticeViewPager) again.findViewById(R.id.exercise_view_pager)).findViewWithTag("tag0").findViewById(R.id.analysis_listview);
            // Scans every row and skips rows that are not ExerciseAnalysisBean, so the match is
            // made on the posted text alone.
            await(() -> {
                for (int i = 0; i < comments.getAdapter().getCount(); i++) {
                    Object row = comments.getAdapter().getItem(i);
                    if (row instanceof ExerciseAnalysisBean && "带驾驶证是最基本的要求".equals(((ExerciseAnalysisBean) row).getContent())) return true;
                }
                return false;
            });
        } finally {
            System.clearProperty(StandInInterceptor.PROPERTY);
            StandInServer.stop();
        }
    }

    @Test
    public void wrongAnswerShowsInTheWrongQuestionBookWithItsChapterCount() {
        ExerciseActivity activity = launch(order()).get();
        // Option B is the wrong answer to a1001.
        answer(activity, R.id.option_b);
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_wrong_count)).getText().toString());

        Intent book = new Intent(BaseApplication.getApplication(), ChapterSelectActivity.class);
        // exam_type 7 lists the wrong-question book by chapter.
        book.putExtra("exam_type", 7);
        ChapterSelectActivity chapters = Robolectric.buildActivity(ChapterSelectActivity.class, book).setup().get();
        ListView list = chapters.findViewById(R.id.exercise_chapter_list);
        int chapterOne = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ReportBean report = (ReportBean) list.getAdapter().getItem(i);
            // The count stays -1 if no row has sort id 1, which fails the assertion.
            if (report.getSortId() == 1) chapterOne = report.getReportCount();
        }
        assertEquals(1, chapterOne);
    }

    @Test
    public void orderPracticeResumesWhereItStopped() {
        ActivityController<ExerciseActivity> first = launch(order());
        ((PracticeViewPager) first.get().findViewById(R.id.exercise_view_pager)).setCurrentItem(4, false);
        // Runs the full shutdown sequence, which is when the position is kept; the next launch
        // reads it back.
        first.pause().stop().destroy();

        ExerciseActivity again = launch(order()).get();
        assertEquals(4, ((PracticeViewPager) again.findViewById(R.id.exercise_view_pager)).getCurrentItem());
    }

    @Test
    public void rightAnswerInTheWrongBookRemovesTheQuestionWhenSwitchedOn() {
        ExerciseActivity activity = launch(order()).get();
        answer(activity, R.id.option_b);
        // Switched on after the wrong answer has been recorded and before the book session opens.
        SharedUtil.putBoolean(BaseApplication.getApplication(), "right_remove", true);

        Intent intent = new Intent();
        intent.putExtra("exam_type", 7);
        // Sort id 1 limits the book session to chapter one; car and subject are passed as extras.
        intent.putExtra("key_sort_id", 1);
        intent.putExtra("car", CarType.CAR);
        intent.putExtra("subject", SubjectType.ONE);
        ExerciseActivity book = launch(intent).get();
        answer(book, R.id.option_a);
        // The wrong ids that remain in chapter one of the car, subject-one book.
        List<String> left = ExamDao.getInstance().getWrongQuestionIds(CarType.CAR, SubjectType.ONE, 1);
        assertFalse(left.contains("a1001"));
        // The removed question still counts in the session's tally.
        assertEquals("1", ((TextView) book.findViewById(R.id.tv_right_count)).getText().toString());
    }

    @Test
    public void theClearBarEmptiesTheWrongQuestionBook() {
        answer(launch(order()).get(), R.id.option_b);
        Intent intent = new Intent(BaseApplication.getApplication(), ChapterSelectActivity.class);
        intent.putExtra("exam_type", 7);
        ChapterSelectActivity book = Robolectric.buildActivity(ChapterSelectActivity.class, intent).setup().get();
        book.findViewById(R.id.wrong_clear_layout).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation alert is found by its fragment tag.
        Fragment alert = book.getSupportFragmentManager().findFragmentByTag("YBAlert");
        assertNotNull(alert);
        ViewGroup root = (ViewGroup) alert.getView();
        // The last child of the alert's root is its button row, and the last button in that row
        // confirms the clear.
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ExamDao.getInstance().getWrongQuestionIds(CarType.CAR, SubjectType.ONE, 0).isEmpty());
    }

    @Test
    public void aSignedInUserIsNotAskedToSignInToSyncTheWrongBook() {
        // With the login flag set, the book screen skips its sign-in prompt.
        UserSession.setLoginFlag(true);
        Intent intent = new Intent(BaseApplication.getApplication(), ChapterSelectActivity.class);
        intent.putExtra("exam_type", 7);
        ChapterSelectActivity book = Robolectric.buildActivity(ChapterSelectActivity.class, intent).setup().get();
        assertNotEquals("登录后可同步错题集数据", ((TextView) book.findViewById(R.id.txt)).getText().toString());
        // The progress bar is gone once the screen is set up.
        assertEquals(View.GONE, book.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void redoStartsTheQuestionsUnanswered() {
        answer(launch(order()).get(), R.id.option_b);
        // As the session result's 查看错题 opens it.
        Intent intent = new Intent();
        intent.putExtra("exam_type", 9);
        intent.putExtra("tittle", "回顾错题");
        // The trailing comma matches the id list as the result screen passes it; the list holds
        // only a1001.
        intent.putExtra("baseid", "a1001,");
        ExerciseActivity redo = launch(intent).get();
        View page = ((PracticeViewPager) redo.findViewById(R.id.exercise_view_pager)).findViewWithTag("tag0");
        // The option is enabled even though a1001 was answered wrong before, so the redo starts
        // unanswered.
        assertTrue(page.findViewById(R.id.option_a).isEnabled());
        answer(redo, R.id.option_a);
        assertEquals("1", ((TextView) redo.findViewById(R.id.tv_right_count)).getText().toString());
    }

    @Test
    public void theTipsRewardButtonRequestsTheRewardVideo() {
        // A reward-video source configured; the ad SDK here has no ad, so the no-ad answer shows.
        StorageConfig.configBean = AppUtils2.fromJson2("{\"data\":{\"adconfig\":{\"inspire\":{\"source\":\"csj\"}}}}", AppConfigBean.class);
        try {
            ExerciseActivity activity = launch(order()).get();
            View page = ((PracticeViewPager) activity.findViewById(R.id.exercise_view_pager)).findViewWithTag("tag0");
            // The lock icon on the first page sends the reward-video request.
            page.findViewById(R.id.vip_lock_icon).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
        } finally {
            StorageConfig.configBean = null;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureQuestionShowsItsPicture() {
        // a2002 names aq_t_tp2002.jpg, shipped as images/exam/p2002.webp; native graphics decode it
        // (a missing picture hides the view).
        Intent intent = new Intent();
        intent.putExtra("baseid", "a2002");
        ExerciseActivity activity = launch(intent).get();
        View page = ((PracticeViewPager) activity.findViewById(R.id.exercise_view_pager)).findViewWithTag("tag0");
        ImageView picture = page.findViewById(R.id.question_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // A width above zero shows that the picture was actually decoded, not only that the view
        // is visible.
        assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);
    }

    @Test
    public void sessionResultReportsTheSession() {
        ActivityController<ExerciseActivity> controller = launch(order());
        ExerciseActivity activity = controller.get();
        answer(activity, R.id.option_b);
        // Backing out ends the session and starts the result screen with its totals as extras.
        activity.onBackPressed();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamExerciseResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("THIS_ANSWER_COUNT", 0));
        // One question answered, and that one wrong.
        assertEquals(1, result.getIntExtra("WRONG_COUNT", 0));

        ExamExerciseResultActivity screen = Robolectric.buildActivity(ExamExerciseResultActivity.class, result).setup().get();
        // The redo label carries the wrong count.
        assertEquals("查看错题(1题)", ((TextView) screen.findViewById(R.id.wrong_question_exercise_text)).getText().toString());
        // 1 of the 12 nationwide questions of the bank (no region stored) is answered: floor(1 / 12 * 100) = 8 %.
        assertEquals("8%", ((TextView) screen.findViewById(R.id.rate_text)).getText().toString());
    }

    @Test
    public void randomPracticePagesTheWholeBank() {
        Intent intent = new Intent();
        intent.putExtra("exam_type", 5);
        ExerciseActivity activity = launch(intent).get();
        // Random practice pages all twelve questions.
        assertEquals("1/12", ((TextView) activity.findViewById(R.id.tv_exercise_progress)).getText().toString());
    }

    @Test
    public void theNextRandomSetStartsWithItsCountsAtZero() {
        Intent intent = new Intent();
        intent.putExtra("exam_type", 5);
        ExerciseActivity activity = launch(intent).get();
        // Answered on the last page, the set is complete: its dialog offers 开始下一套, confirmed.
        PracticeViewPager pager = activity.findViewById(R.id.exercise_view_pager);
        // Item 11 is the last of the twelve pages.
        pager.setCurrentItem(11, false);
        // The random order may put a multiple-choice question last: two options and its submit button answer it.
        View submit = pager.findViewWithTag("tag11").findViewById(R.id.submit_button);
        if (submit.getVisibility() == View.VISIBLE) {
            // Picking C and then B selects two options before submit; on a single-choice page the
            // branch below answers with B.
            answer(activity, R.id.option_c);
            answer(activity, R.id.option_b);
            submit.performClick();
            ShadowLooper.idleMainLooper();
        } else {
            answer(activity, R.id.option_b);
        }
        // The completion dialog's next-step view opens a confirmation, whose right button starts
        // the next set.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_next_step).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        ShadowLooper.idleMainLooper();
        // The new set starts on page 1 with its right and wrong counts back at 0.
        assertEquals("1/12", ((TextView) activity.findViewById(R.id.tv_exercise_progress)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_right_count)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_wrong_count)).getText().toString());
    }

    @Test
    public void chapterPracticeOpensFromTheChapterListWithThatChapter() {
        Intent chapters = new Intent(BaseApplication.getApplication(), ChapterSelectActivity.class);
        chapters.putExtra("exam_type", 3);
        ChapterSelectActivity screen = Robolectric.buildActivity(ChapterSelectActivity.class, chapters).setup().get();
        ListView list = screen.findViewById(R.id.exercise_chapter_list);
        // The first row's bean is read before the click so that its sort id and count can be
        // compared with the session.
        ReportBean first = (ReportBean) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), opened.getComponent().getClassName());
        // The chapter list passes the row's sort id as key_sort_id.
        assertEquals(first.getSortId(), opened.getIntExtra("key_sort_id", -1));

        ExerciseActivity activity = launch(opened).get();
        // The session's total equals that chapter's report count.
        assertEquals("1/" + first.getReportCount(), ((TextView) activity.findViewById(R.id.tv_exercise_progress)).getText().toString());
    }

    @Test
    public void unansweredSpecialPracticeLeavesOutAnsweredQuestions() {
        // Answering a1001 in order practice marks one of the twelve questions as done.
        answer(launch(order()).get(), R.id.option_a);
        Intent intent = new Intent();
        intent.putExtra("exam_type", 4);
        // Special id 602 gives the unanswered set: 12 minus the 1 answered leaves 11.
        intent.putExtra("key_special_id", 602);
        intent.putExtra("key_title", "未做题");
        ExerciseActivity activity = launch(intent).get();
        assertEquals("1/11", ((TextView) activity.findViewById(R.id.tv_exercise_progress)).getText().toString());
    }

    @Test
    public void strengthenKeepsItsSetForTheNextVisit() {
        Intent intent = new Intent();
        // zid qh100 opens the strengthening set.
        intent.putExtra("zid", "qh100");
        String first = ((TextView) launch(intent).get().findViewById(R.id.tv_exercise_progress)).getText().toString();
        assertTrue(first.startsWith("1/"));
        String again = ((TextView) launch(intent).get().findViewById(R.id.tv_exercise_progress)).getText().toString();
        // The second visit shows the same progress text, and so the same set size, as the first.
        assertEquals(first, again);
    }
}
