/*
 * Starts StandInServer on a free port and points the app at it through the "standin.server" system
 * property before each test, then drives AboutActivity. The test reads the installed version text,
 * publishes a newer version on the server, clicks the check row and polls the main looper until an
 * update dialog shows. tearDown clears the property and stops the server, so the next test starts
 * against a new port.
 */
package com.dortazo.app.module.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.CustomUpdateDialog;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The about screen: the installed version, and the version check against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, so baseUrl() has to be read after start() to
        // carry that port.
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
        // As SystemConfig sets it from the package (manifest versionCode 1).
        BaseVariable.APP_VERSION_CODE = "1";
        // Loads the current-activity tracker before the screen opens.
        AppUtils3.getCurrentActivity();
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.server");
        StandInServer.stop();
    }

    @Test
    public void showsTheVersionAndOffersANewerOne() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.1", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());

        StandInServer.setVersion("2.0", 2, "https://www.app.example/app.apk", "新版本");
        activity.findViewById(R.id.check_version_layout).performClick();
        // The version check answers off the main thread, so for up to 10 s the loop alternates
        // draining the main looper with real sleeps. It stops as soon as the latest dialog is a
        // CustomUpdateDialog; the assertions after it report whatever dialog was last shown, if
        // any.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !(ShadowDialog.getLatestDialog() instanceof CustomUpdateDialog)) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof CustomUpdateDialog);
        assertTrue(dialog.isShowing());
        assertEquals("2.0.2", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
