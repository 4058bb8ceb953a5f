/*
 * Exercises login, profile edits and logout against StandInServer. `setUp` starts the server and
 * points the app's HTTP layer at it through StandInInterceptor's system property; `tearDown`
 * clears the property and stops the server. Most tests first call `login`, which takes
 * LoginActivity through LoginVerifyActivity with the code the server issued. Server answers arrive
 * off the main thread, so `await` polls a condition while idling the main looper. Each flow is
 * then checked through UserSession, the ExamDao key-value store and the cached user objects.
 */
package com.dortazo.app.module.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dortazo.app.MainActivity;
import com.dortazo.app.R;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.login.bean.UserInfoBean;
import com.dortazo.app.web.LinkWebActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Login by phone code, a profile edit and logout against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800138000";
    private static final String NEW_PHONE = "13900139000";

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        // The property is set from `baseUrl()` only after `start`, so it carries the address of
        // the running server.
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
        // The deadline is 10 s of wall-clock time. With 20 ms sleeps that is roughly 500 passes
        // before "timed out" fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // The deadline is checked only after a false result, so a condition that is already
            // true returns at once without idling the looper.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Idling runs the callbacks the io thread posted to the main looper. That is where the
            // server's answer reaches the screen and the session.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Logs in from the login screen with the code the server issued; returns the login screen. */
    private LoginActivity login() throws Exception {
        return login(PHONE);
    }

    private LoginActivity login(final String phone) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.tv_login_next).performClick();
        // The next button must start LoginVerifyActivity. Its intent is used both to build that
        // screen and to match the result later fed back to the login screen.
        Intent verifyIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginVerifyActivity.class.getName(), verifyIntent.getComponent().getClassName());

        final LoginVerifyActivity verify = Robolectric.buildActivity(LoginVerifyActivity.class, verifyIntent).setup().get();
        // The grouped form "138 0013 8000" is written for PHONE only, so other numbers skip this
        // check.
        if (PHONE.equals(phone)) {
            assertEquals("138 0013 8000", ((TextView) verify.findViewById(R.id.txtPhoneNum)).getText().toString());
        }
        // Nothing is clicked to ask for the code, so the request goes out during the verify
        // screen's setup. The wait ensures the server has issued a code before it is read.
        await(() -> StandInServer.issuedCode(phone) != null);
        VerificationCodeInputView codeInput = verify.findViewById(R.id.vciCode);
        ((EditText) codeInput.getChildAt(codeInput.getChildCount() - 1)).setText(StandInServer.issuedCode(phone));
        assertTrue(verify.findViewById(R.id.txtLogin).isEnabled());
        verify.findViewById(R.id.txtLogin).performClick();
        // The verify screen finishes only after the login answer is handled, so finishing marks
        // the end of the round trip.
        await(verify::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // Robolectric does not pass results between separately built activities, so the verify
        // screen's result is delivered by hand. The login screen then finishes with RESULT_OK, as
        // loginByPhoneCode checks.
        shadowOf(login).receiveResult(verifyIntent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        return login;
    }

    @Test
    public void loginByPhoneCode() throws Exception {
        LoginActivity login = login();

        assertTrue(UserSession.isLoggedIn());
        assertEquals(PHONE, UserSession.getMobileTel2());
        // The "current_user" key holds the signed-in sqh; the logout tests expect "0" there
        // instead.
        assertEquals(UserSession.getSqh(), ExamDao.getInstance().getKvValue("current_user", (Date) null));
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void aStartWithTheStoredAccountButNoCachedInfoSignsInWithTheServersInfo() throws Exception {
        login();
        String sqh = UserSession.getSqh();
        // only the stored id and key are left of the account
        ExamDao.getInstance().deleteKv("user_jsonInfo_sqh_" + sqh);
        // With the flag cleared, the app starts as though signed out. MainActivity must rebuild
        // the session from the stored account.
        UserSession.setLoginFlag(false);
        // Granting these through the shadow application makes permission checks pass, so
        // MainActivity's startup does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Robolectric.buildActivity(MainActivity.class).setup();
        await(UserSession::isLoggedIn);
        assertEquals(sqh, UserSession.getSqh());
        // The deleted cached info has been written again from the server's answer, under the same
        // sqh key.
        assertEquals(PHONE, AppKvUtils.getAppObject("user_jsonInfo_sqh_" + sqh, null, UserInfoBean.class).getData().getMobileTel());
    }

    @Test
    public void emptyNumberIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("");
        login.findViewById(R.id.tv_login_next).performClick();
        // A refused number starts no screen. The toast text comes from the config key Null_TelNum.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(AppUtils3.getConfigText("Null_TelNum"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneChangeGoesThroughItsSteps() throws Exception {
        login();
        String sqh = UserSession.getSqh();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_phone).performClick();
        Intent indexIntent = shadowOf(center).getNextStartedActivity();
        TelNumChangeIndexActivity index = Robolectric.buildActivity(TelNumChangeIndexActivity.class, indexIntent).setup().get();
        index.findViewById(R.id.tv_change_phone).performClick();
        Intent step1Intent = shadowOf(index).getNextStartedActivity();
        PhoneEmailSettingStep1Activity step1 = Robolectric.buildActivity(PhoneEmailSettingStep1Activity.class, step1Intent).setup().get();
        step1.findViewById(R.id.tv_change).performClick();
        Intent step2Intent = shadowOf(step1).getNextStartedActivity();
        // `requestCode` asks for and types a code for PHONE, the logged-in number, so step 2
        // verifies the old number before a new one is set.
        final PhoneEmailSettingStep2Activity step2 = requestCode(PhoneEmailSettingStep2Activity.class, step2Intent, PHONE);
        step2.findViewById(R.id.btn_submit).performClick();
        // `peek` leaves the intent queued, so `getNextStartedActivity` below still returns it.
        await(() -> shadowOf(step2).peekNextStartedActivity() != null);
        Intent step3Intent = shadowOf(step2).getNextStartedActivity();

        final PhoneEmailSettingStep3Activity step3 = Robolectric.buildActivity(PhoneEmailSettingStep3Activity.class, step3Intent).setup().get();
        ((EditText) step3.findViewById(R.id.et_phone_email)).setText(NEW_PHONE);
        step3.findViewById(R.id.tv_send_code).performClick();
        // `issuedCode` is keyed by number, so the code issued earlier for PHONE cannot satisfy
        // this wait.
        await(() -> StandInServer.issuedCode(NEW_PHONE) != null);
        ((EditText) step3.findViewById(R.id.et_code)).setText(StandInServer.issuedCode(NEW_PHONE));
        step3.findViewById(R.id.tv_add).performClick();
        await(step3::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(step3).getResultCode());
        // Results go back up the chain by hand: step 3 to step 2, then step 2's result to step 1,
        // then step 1's to the index screen. The index screen finishes only if each step passed
        // RESULT_OK along.
        shadowOf(step2).receiveResult(step3Intent, Activity.RESULT_OK, null);
        shadowOf(step1).receiveResult(step2Intent, shadowOf(step2).getResultCode(), null);
        shadowOf(index).receiveResult(step1Intent, shadowOf(step1).getResultCode(), null);
        assertTrue(index.isFinishing());
        assertEquals(NEW_PHONE, UserSession.getMobileTel2());
        // Both the session and the cached "user_info" object must now carry the new number.
        assertEquals(NEW_PHONE, AppKvUtils.getAppObject("user_info", null, UserInfo.class).getMobileTel());
        // The server now signs the same account in by the new number.
        login(NEW_PHONE);
        // The same sqh shows the server moved the number onto the existing account rather than
        // opening a new one.
        assertEquals(sqh, UserSession.getSqh());
    }

    @Test
    public void theEmailSettingOpensFromThePersonalCentre() {
        // No login happens here. The email row opens step 1 with the email title, and its change
        // button passes extra_type_email on to step 2.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_email).performClick();
        Intent step1Intent = shadowOf(center).getNextStartedActivity();
        PhoneEmailSettingStep1Activity step1 = Robolectric.buildActivity(PhoneEmailSettingStep1Activity.class, step1Intent).setup().get();
        assertEquals("邮箱设置", ((TextView) step1.findViewById(R.id.toolbar_title)).getText().toString());
        step1.findViewById(R.id.tv_change).performClick();
        assertEquals("extra_type_email", shadowOf(step1).getNextStartedActivity().getStringExtra("extra_type"));
    }

    @Test
    public void theAvatarPhotoGoesToTheCameraThroughTheAppsFileProvider() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.ll_avatar).performClick();
        // The avatar choice shows as a dialog. Its decor view is searched by text for the camera
        // row, and the first match is clicked.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> rows = new ArrayList<>();
        sheet.findViewsWithText(rows, "拍照", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();

        Intent camera = shadowOf(center).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The EXTRA_OUTPUT Uri must carry the app's FileProvider authority, so the camera app
        // receives a content Uri.
        assertEquals("com.dortazo.app.fileProvider", photo.getAuthority());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        login();
        Intent intent = new Intent(BaseApplication.getApplication(), PhoneEmailSettingStep2Activity.class);
        intent.putExtra("extra_type", "extra_type_phone");
        final PhoneEmailSettingStep2Activity step2 = requestCode(PhoneEmailSettingStep2Activity.class, intent, PHONE);
        EditText code = step2.findViewById(R.id.et_code);
        // The typed code always differs from the one filled in: "000000", or "111111" if the field
        // already holds "000000". For example, an issued 000000 is replaced with 111111.
        code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
        step2.findViewById(R.id.btn_submit).performClick();
        await(() -> ShadowToast.showedToast("验证码错误"));
        // A refused code leaves the flow on step 2 with no next screen started.
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void aResendThatFailsAfterStep2IsLeftDoesNotCrash() throws Exception {
        login();
        Intent step1Intent = new Intent(BaseApplication.getApplication(), PhoneEmailSettingStep1Activity.class);
        step1Intent.putExtra("extra_type", "extra_type_phone");
        PhoneEmailSettingStep1Activity step1 = Robolectric.buildActivity(PhoneEmailSettingStep1Activity.class, step1Intent).setup().get();
        step1.findViewById(R.id.tv_change).performClick();
        ActivityController<PhoneEmailSettingStep2Activity> step2 = Robolectric.buildActivity(PhoneEmailSettingStep2Activity.class, shadowOf(step1).getNextStartedActivity()).setup();
        StandInServer.stop(); // the network is gone: the request fails
        step2.get().findViewById(R.id.tv_send_code).performClick();
        // Leaves through the toolbar's back view. The controller then drives pause, stop and
        // destroy, so the failed request's callback can only arrive after step 2 is destroyed.
        step2.get().findViewById(R.id.toolbar_iv_left).performClick();
        step2.pause().stop().destroy();

        // The failure is handled after step 2 is gone; the app stays up on step 1.
        await(() -> AppUtils3.getConfigText("NoNetwork").equals(ShadowToast.getTextOfLatestToast()));
        // The failure toast appeared and step 1 stayed open, so handling the late failure did not
        // tear down the screen below.
        assertFalse(step1.isFinishing());
    }

    /** Opens step 2, asks for a code for the phone and types it in. */
    private <T extends Activity> T requestCode(Class<T> cls, Intent intent, String phone) throws Exception {
        T step = Robolectric.buildActivity(cls, intent).setup().get();
        step.findViewById(R.id.tv_send_code).performClick();
        // The wait is keyed by the number passed in; both callers pass PHONE.
        await(() -> StandInServer.issuedCode(phone) != null);
        ((EditText) step.findViewById(R.id.et_code)).setText(StandInServer.issuedCode(phone));
        return step;
    }

    @Test
    public void nicknameEditReachesTheServer() throws Exception {
        login();
        Intent intent = new Intent(BaseApplication.getApplication(), EditActivity.class);
        // The three extras give the field being edited, its current value and the screen title.
        intent.putExtra("extra_type", "NickName");
        intent.putExtra("extra_value", UserSession.getNickName2());
        intent.putExtra("extra_title", "请编辑您的昵称");
        final EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_input)).setText("小驾");
        // The title bar's operation view submits the edit. The screen finishes after the server's
        // answer, which the await below waits for.
        edit.findViewById(R.id.lib_common_title_operation).performClick();
        await(edit::isFinishing);

        // The session holds the user as the server sent it back after the change.
        assertEquals("小驾", UserSession.getNickName2());
    }

    @Test
    public void aBirthdayPickedAfterARotationStartsFromTheStoredOneAndIsSaved() throws Exception {
        login();
        ActivityController<PersonalCenterActivity> center = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        center.get().findViewById(R.id.ll_birthday).performClick();
        // The picker dialog is shown through the looper, so the looper is idled before the dialog
        // is read.
        ShadowLooper.idleMainLooper();
        ((DatePicker) birthdayDialog().getChildAt(0)).updateDate(1990, 4, 6);
        birthdayDialog().getChildAt(1).performClick();
        await(() -> "1990-05-06".equals(UserSession.getBirthDay2()));

        center.get().findViewById(R.id.ll_birthday).performClick();
        ShadowLooper.idleMainLooper();
        // `recreate` destroys and rebuilds the activity. The picker seen afterwards must start
        // from the stored birthday, so its zero-based month 4 is read back plus one, giving
        // "1990-5-6".
        center.recreate(); // rotated while the picker is open
        DatePicker date = (DatePicker) birthdayDialog().getChildAt(0);
        assertEquals("1990-5-6", date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDayOfMonth());
        // (1991, 6, 8) is 8 July 1991, which is why the wait below expects "1991-07-08".
        date.updateDate(1991, 6, 8);
        birthdayDialog().getChildAt(1).performClick();
        await(() -> "1991-07-08".equals(UserSession.getBirthDay2()));
    }

    /** The open birthday picker's rows: the date, then 确定. */
    private static ViewGroup birthdayDialog() {
        // The dialog content's first child holds the DatePicker at index 0 and the confirm view at
        // index 1; both tests rely on that order.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void logoutReturnsToGuest() throws Exception {
        login();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertTrue(UserSession.isLoggedIn());

        // Called directly rather than from a view. The assertions follow without idling the
        // looper, so the logout is expected to take effect synchronously.
        center.doUserLogout();

        assertFalse(UserSession.isLoggedIn());
        // A guest is represented by sqh "0", both in the session and in the stored "current_user".
        assertEquals("0", UserSession.getSqh());
        assertEquals("0", ExamDao.getInstance().getKvValue("current_user", (Date) null));
    }

    @Test
    public void aWebPagesLogoffSignsOutAsTheSettingsDo() throws Exception {
        login();
        Intent intent = new Intent(BaseApplication.getApplication(), LinkWebActivity.class);
        intent.putExtra("_URL", "file:///android_asset/km23/km2_hgbz.html");
        final LinkWebActivity web = Robolectric.buildActivity(LinkWebActivity.class, intent).setup().get();
        // Scripts call the bridge on the WebView's own thread.
        Thread script = new Thread(web::logoff);
        script.start();
        // `join` makes sure `logoff` has finished on its own thread before the main looper is
        // idled to run what it handed to the main thread.
        script.join();
        ShadowLooper.idleMainLooper();

        assertFalse(UserSession.isLoggedIn());
        // The next start does not sign the account back in.
        assertEquals("0", ExamDao.getInstance().getKvValue("current_user", (Date) null));
    }
}
