/*
 * Runs OpenScreenContainer inside a plain activity and counts how many times its finish callback
 * fires, stepping the main looper's clock to see when. setUp points BaseVariable.FILE_PATH at the
 * app's cache directory and initialises ExamDao before any container is made; tearDown clears
 * StorageConfig.configBean so a config one test sets does not reach the next.
 */
package com.dortazo.app.widget.openscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dortazo.app.BackgroundOpenScreenActivity;
import com.dortazo.app.config.StorageConfig;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.http.bean.AppConfigBean;
import com.dortazo.app.utils.AppUtils2;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The open screen shows no ad and moves on: with no ad network it closes after the one-second
 * no-ad splash; with one named in the config, the network loads none and the screen closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenScreenContainerTest {

    /**
     * closed counts finish callbacks; every test needs it to end at exactly one.
     */
    private int closed;

    @Before
    public void setUp() {
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
    }

    @After
    public void tearDown() {
        StorageConfig.configBean = null;
    }

    private OpenScreenContainer load() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before loadOpenScreenAd, so a close that happens during the load
        // itself is still counted.
        OpenScreenContainer container = new OpenScreenContainer(activity);
        activity.setContentView(container);
        container.setOnTimerFinishListener(new AdFinishCallBack() {
            @Override
            public void finish() {
                closed++;
            }
        });
        container.loadOpenScreenAd(activity);
        return container;
    }

    @Test
    public void withoutAdNetworkTheSplashClosesAfterOneSecond() {
        load();
        // Stepping 900 ms and then 200 ms more straddles the one-second splash: no close at 900
        // ms, one at 1100 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(0, closed);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, closed);
        // The fallback close (8 s) was dropped: the screen closes once.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, closed);
    }

    @Test
    public void anAdNetworkThatLoadsNothingClosesTheSplashAtOnce() {
        // The parsed config names csj as the open-screen source; idling the looper without moving
        // its clock is then enough for the close.
        StorageConfig.configBean = AppUtils2.fromJson2("{\"data\":{\"adconfig\":{\"openscreen\":{\"source\":\"csj\"}}}}", AppConfigBean.class);
        load();
        ShadowLooper.idleMainLooper();
        assertEquals(1, closed);
    }

    @Test
    public void backgroundOpenScreenWithoutAdLeavesAtOnce() {
        // setup() runs create through resume; with no ad to show, the screen has already called
        // finish by the time it returns.
        BackgroundOpenScreenActivity screen = Robolectric.buildActivity(BackgroundOpenScreenActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
