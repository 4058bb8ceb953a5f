package com.dortazo.app.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.widget.view.VerificationCodeInputView;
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

import java.util.Date;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Login by phone code, a profile edit and logout against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800138000";

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        System.setProperty(StandInInterceptor.PROPERTY, StandInServer.baseUrl());
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
    }

    @After
    public void tearDown() {
        System.clearProperty(StandInInterceptor.PROPERTY);
        StandInServer.stop();
    }

    /** Runs the main looper until the answer from the server (an io thread) has been handled. */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Logs in from the login screen with the code the server issued; returns the login screen. */
    private LoginActivity login() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login_next).performClick();
        Intent verifyIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());

        final LoginVerifyActivity verify = Robolectric.buildActivity(LoginVerifyActivity.class, verifyIntent).setup().get();
        assertEquals("138 0013 8000", ((TextView) verify.findViewById(R.id.txtPhoneNum)).getText().toString());
        await(() -> StandInServer.issuedCode(PHONE) != null);
        VerificationCodeInputView codeInput = verify.findViewById(R.id.vciCode);
        ((EditText) codeInput.getChildAt(codeInput.getChildCount() - 1)).setText(StandInServer.issuedCode(PHONE));
        assertTrue(verify.findViewById(R.id.txtLogin).isEnabled());
        verify.findViewById(R.id.txtLogin).performClick();
        await(verify::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        shadowOf(login).receiveResult(verifyIntent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        return login;
    }

    @Test
    public void loginByPhoneCode() throws Exception {
        LoginActivity login = login();

        assertTrue(UserSession.isLoggedIn());
        assertEquals(PHONE, UserSession.getMobileTel2());
        assertEquals(UserSession.getSqh(), ExamDao.getInstance().getKvValue("current_user", (Date) null));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void emptyNumberIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("");
        login.findViewById(R.id.tv_login_next).performClick();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void nicknameEditReachesTheServer() throws Exception {
        login();
        Intent intent = new Intent(BaseApplication.getApplication(), EditActivity.class);
        intent.putExtra("extra_type", "NickName");
        intent.putExtra("extra_value", UserSession.getNickName2());
        intent.putExtra("extra_title", "请编辑您的昵称");
        final EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_input)).setText("小驾");
        edit.findViewById(R.id.lib_common_title_operation).performClick();
        await(edit::isFinishing);

        // The session holds the user as the server sent it back after the change.
        assertEquals("小驾", UserSession.getNickName2());
    }

    @Test
    public void logoutReturnsToGuest() throws Exception {
        login();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertTrue(UserSession.isLoggedIn());

        center.doUserLogout();

        assertFalse(UserSession.isLoggedIn());
        assertEquals("0", UserSession.getSqh());
        assertEquals("0", ExamDao.getInstance().getKvValue("current_user", (Date) null));
    }
}
