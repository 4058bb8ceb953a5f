/*
 * Each test starts StandInServer and routes the HTTP layer to it through
 * StandInInterceptor.PROPERTY, keeps databases under the cache dir, rebuilds ExamDao and logs in a
 * user with SQH 700001, also kept in Variable.lastLoginSqh. Tests save rows through ExamDao, call
 * the AppUtils3 sync calls and await until the pending lists are empty. freshInstall then deletes
 * every database file and rebuilds the DAO, so a second sync must bring the rows back from the
 * server. The last test runs the sync through ExamSyncRecordActivity and its on-screen time.
 */
package com.dortazo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dortazo.app.R;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.module.license.activity.ExamSyncRecordActivity;
import com.dortazo.app.module.license.bean.ExamWrong;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.StandInInterceptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * A logged-in user's exam sheet is pending until uploaded to the server, and comes back from the
 * server on a fresh install after sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamRecordSyncTest {
    /**
     * The user id, given to UserInfo as a string and, parsed to the int 700001, to
     * Variable.lastLoginSqh and the ExamWrong rows.
     */
    private static final String SQH = "700001";

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        System.setProperty(StandInInterceptor.PROPERTY, StandInServer.baseUrl());
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        freshDao();
        UserSession.setLoginFlag(true);
        // The user info is built from a one-field JSON object, {"SQH":"700001"}.
        UserSession.setUserInfo(AppUtils2.fromJson2("{\"SQH\":\"" + SQH + "\"}", UserInfo.class));
        Variable.lastLoginSqh = Integer.parseInt(SQH);
    }

    @After
    public void tearDown() {
        System.clearProperty(StandInInterceptor.PROPERTY);
        StandInServer.stop();
    }

    /** The DAO singleton keeps the first test's database paths: drop it for this test's files. */
    private static void freshDao() throws Exception {
        // Setting the static "instance" field to null makes getInstance() build a new DAO.
        // init2(false) then opens the databases under the current FILE_PATH.
        Field instance = ExamDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ExamDao.getInstance().init2(false);
    }

    /** Fresh install: the databases are gone and copied anew. */
    private static void freshInstall() throws Exception {
        ExamDao.getInstance().closeDatabases();
        // getDatabasePath("x") is used only for its parent, the app's database directory. Every
        // file in it is removed before freshDao rebuilds the DAO.
        for (File file : BaseApplication.getApplication().getDatabasePath("x").getParentFile().listFiles()) {
            file.delete();
        }
        freshDao();
    }

    /**
     * Unlike a loop that simply stops, this fails with "timed out" once 10 s pass. Each round
     * sleeps 20 ms and drains the main looper.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void anExamGoesToTheServerAndComesBackOnAFreshInstall() throws Exception {
        final String km = SubjectType.ONE.name;
        final String cx = CarType.CAR.name;
        // The start time is cut to whole seconds, e.g. 1234567 ms becomes 1234000, so the later
        // lookup by begin can still match if only seconds come back.
        final Date begin = new Date(System.currentTimeMillis() / 1000 * 1000);
        Examination exam = new Examination();
        exam.setDriveType(cx);
        exam.setTikuID(km);
        exam.setExamPoint(5);
        // The question ids, sort ids, correct answers and user answers are comma-joined in the
        // same order. The second user answer, A, differs from the correct B.
        exam.setExamID("a1001,a1002");
        exam.setSortID("1,1");
        exam.setExamDa("正确,B");
        exam.setUserDa("正确,A");
        exam.setBeginDT(begin);
        exam.setEndDT(new Date(begin.getTime() + 60000));
        ExamDao.getInstance().saveExamination(exam);
        // Saved without a server time: pending.
        assertTrue(ExamDao.getInstance().getPendingSyncKs(cx, km).getAdd().contains("a1001,a1002"));

        // The wait ends once no sheet is left in the pending add list.
        AppUtils3.uploadExamDiff(km, cx, null);
        await(() -> ExamDao.getInstance().getPendingSyncKs(cx, km).getAdd().isEmpty());

        freshInstall();
        // After the fresh install the sheet no longer exists locally.
        assertNull(ExamDao.getInstance().findExamination(CarType.CAR, SubjectType.ONE, begin));

        AppUtils3.syncWithServer(km, cx, null);
        await(() -> ExamDao.getInstance().findExamination(CarType.CAR, SubjectType.ONE, begin) != null);
        Examination back = ExamDao.getInstance().findExamination(CarType.CAR, SubjectType.ONE, begin);
        assertEquals("正确,A", back.getUserDa());
        // Downloaded sheets are already on the server: not pending again.
        assertEquals("", ExamDao.getInstance().getPendingSyncKs(cx, km).getAdd());
    }

    @Test
    public void aWrongAnswerAndAPracticeAnswerComeBackOnAFreshInstall() throws Exception {
        final String km = SubjectType.ONE.name;
        final String cx = CarType.CAR.name;
        ExamWrong wrong = new ExamWrong(null, Variable.lastLoginSqh, cx, km, 2, "a2001", new Date(), 0, 0, 1, null);
        // The wrong answer is built with the logged-in SQH and saved with ERROR status.
        ExamDao.getInstance().saveWrongAnswer(wrong, AnswerStatus.ERROR);
        Exercise exercise = new Exercise();
        exercise.setDriveType(cx);
        exercise.setTikuID(km);
        exercise.setSortID(1);
        exercise.setBaseID("a1001");
        exercise.setUserDa("A");
        ExamDao.getInstance().saveExercise(exercise, false, null);
        // The same showTip and syncExamDataWithTag pair runs before and after the fresh install.
        AppUtils3.showTip(km, cx);
        AppUtils3.syncExamDataWithTag(km, cx, null);
        // Both the practice list and the exam sync list must have nothing left to add.
        await(() -> ExamDao.getInstance().getPendingSyncLx(cx, km).getAdd().isEmpty()
                && ExamDao.getInstance().getExamSyncData(cx, km).getAdd().isEmpty());

        freshInstall();
        AppUtils3.showTip(km, cx);
        AppUtils3.syncExamDataWithTag(km, cx, null);
        // The first flag selects which row kind is checked: a2001 was saved as a wrong answer and
        // a1001 as an exercise.
        await(() -> ExamDao.getInstance().hasRecord(true, cx, km, "a2001") && ExamDao.getInstance().hasRecord(false, cx, km, "a1001"));
        assertEquals("A", ExamDao.getInstance().findExercises(CarType.CAR, SubjectType.ONE).get(0).getUserDa());
        // Downloaded rows are already on the server: not pending again.
        assertEquals("", ExamDao.getInstance().getPendingSyncLx(cx, km).getAdd());
        assertEquals("", ExamDao.getInstance().getExamSyncData(cx, km).getAdd());
    }

    @Test
    public void theSyncScreenSendsTheWrongBookAndShowsTheSyncTime() throws Exception {
        final String km = SubjectType.ONE.name;
        final String cx = CarType.CAR.name;
        ExamWrong wrong = new ExamWrong(null, Variable.lastLoginSqh, cx, km, 2, "a2001", new Date(), 0, 0, 1, null);
        ExamDao.getInstance().saveWrongAnswer(wrong, AnswerStatus.ERROR);
        Intent intent = new Intent(BaseApplication.getApplication(), ExamSyncRecordActivity.class);
        intent.putExtra("car", CarType.CAR);
        intent.putExtra("subject", SubjectType.ONE);
        ExamSyncRecordActivity screen = Robolectric.buildActivity(ExamSyncRecordActivity.class, intent).setup().get();
        final TextView latest = screen.findViewById(R.id.latest_tv);
        // Before any sync the label shows the no-record text.
        assertEquals("暂无同步记录", latest.getText().toString());

        screen.findViewById(R.id.sync_btn).performClick();
        // The screen's clock: the calls start after 1 s, the results show one by one.
        await(() -> {
            // Each round moves the looper clock 250 ms, so the screen's 1 s delay and staged
            // results play out within await's 10 s real-time limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return latest.getText().toString().startsWith("最近同步");
        });
        // After the sync, the wrong book has nothing left to add.
        assertEquals("", ExamDao.getInstance().getExamSyncData(cx, km).getAdd());

        // Opened again after a sync, the button offers to sync again.
        screen = Robolectric.buildActivity(ExamSyncRecordActivity.class, intent).setup().get();
        assertEquals("重新同步", ((TextView) screen.findViewById(R.id.sync_tv)).getText().toString());
    }
}
