/*
 * Opens a bundled asset picture through AppUtils3.startImageDetail and follows the intent into
 * ImageDetailActivity. The test waits until the picture has a drawable, long-presses it, chooses
 * the first entry of the dialog that appears, and waits for the saved file to appear. setUp starts
 * a StandInServer and sets FILE_PATH to the cache directory, which is where the saved file is
 * written.
 */
package com.dortazo.app.image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortazo.app.R;
import com.dortazo.app.module.setting.activity.AboutActivity;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.SecretUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * A picture opens full screen, and a long press saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    /**
     * The picture is read from the APK assets, not from the network.
     */
    private static final String IMAGE = "file:///android_asset/km23/img/ksjq_dcrk.png";

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
        // The save step writes under FILE_PATH, so the test points it at a directory it can read
        // back.
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.server");
        StandInServer.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // waitFor gives up silently after 10 s; each caller asserts its own condition afterwards,
        // so a timeout fails there.
        while (System.currentTimeMillis() < end && !done.call()) {
            Thread.sleep(50);
            // Frames come with the clock: a picture sized to its view waits for a laid-out frame.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aPictureOpensFullScreenAndSaves() throws Exception {
        // Any running activity can host the call; AboutActivity is used only as the starting
        // screen.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppUtils3.startImageDetail(host, IMAGE, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The detail screen is built from the intent that startImageDetail started, so it receives
        // the picture address.
        final ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
        final ImageView image = activity.findViewById(R.id.image);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        assertNotNull(image.getDrawable());

        // A long press offers to save the picture.
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; holding the clock for 2 s passes the long-press timeout, so
        // the long press fires with no UP event.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView items = dialog.findViewById(R.id.lv_list);
        // The first list entry is the save action.
        items.performItemClick(items.getChildAt(0), 0, 0);

        // The saved name is the MD5 of the picture address plus ".png", inside FILE_PATH.
        final File saved = new File(BaseVariable.FILE_PATH + SecretUtils.MD5(IMAGE) + ".png");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.length() > 0;
            }
        });
        assertTrue(saved.length() > 0);
    }
}
