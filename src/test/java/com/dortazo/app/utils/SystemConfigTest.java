package com.dortazo.app.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dortazo.app.common.Variable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's channel, which the start reads from the manifest's ybjkchannel and the vendor branches
 * compare.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemConfigTest {

    /** The next test's application keeps this build's channel. */
    @After
    public void restoreTheChannel() {
        Variable.channelId = "other";
    }

    @Test
    public void theChannelComesFromTheManifest() {
        assertEquals("other", Variable.channelId);

        // a build for another channel changes only the manifest's value
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("ybjkchannel", "dev.xiaomi.com_1");
        SystemConfig.init(app);
        assertEquals("dev.xiaomi.com", Variable.channelId);
        assertEquals(1, Variable.channelNumber);
    }
}
