/*
 * Sends a course comment through ReplyDialog, filling its text field and clicking send. A guest is
 * sent to LoginActivity instead of sending. A logged-in user's comment is checked by polling the
 * server's thread JSON until the text appears. setUp starts StandInServer, points
 * StandInInterceptor at it and initialises ExamDao, and tearDown stops the server and resets the
 * static login flag.
 */
package com.dortazo.app.module.jkxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dortazo.app.R;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.widget.ReplyDialog;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import standin.StandInServer;

/**
 * A course comment from the reply sheet: a guest is sent to login, a logged-in user's comment
 * lands in the course's thread at the stand-in server. (On the course screen the thread is then
 * read through the comment URLs, whose blanked `.replace("", …)` stops the list from loading it.)
 */
@RunWith(RobolectricTestRunner.class)
public class CourseCommentTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        // StandInInterceptor reads this property to send the app's requests to the local server.
        System.setProperty(StandInInterceptor.PROPERTY, StandInServer.baseUrl());
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        // The login flag is static, so it is reset here to stop a logged-in state reaching the
        // next test.
        UserSession.setLoginFlag(false);
    }

    private ReplyDialog send(Activity host, String text) {
        // "77" is the thread the comment goes into; the poll below reads that same ID in
        // /post/77_last_0.json.
        ReplyDialog dialog = new ReplyDialog(true, host, "course1", "77", "", "", "", null);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_reply)).setText(text);
        dialog.findViewById(R.id.tv_send).performClick();
        return dialog;
    }

    @Test
    public void aGuestIsSentToLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        send(host, "讲得很清楚");
        // With no login, sending starts LoginActivity from the host.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedInUsersCommentLandsInTheCoursesThread() throws Exception {
        UserSession.setLoginFlag(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        send(host, "讲得很清楚");
        String page = "";
        // Polls up to 50 times, about 5 s, running the main looper each round so the send
        // request's callbacks can proceed.
        for (int i = 0; i < 50 && !page.contains("讲得很清楚"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            try (InputStream in = new URL(StandInServer.baseUrl() + "/post/77_last_0.json").openStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // response body.
                page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            }
        }
        assertTrue(page, page.contains("讲得很清楚"));
    }
}
