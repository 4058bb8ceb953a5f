/*
 * Drives LinkWebActivity under Robolectric in two ways: one test reaches it as the subject-two
 * screen does, by clicking a button in a SubjectTwoFragment hosted in AboutActivity and replaying
 * the intent that click starts, while the others build the intent by hand from the _URL and
 * optional _TITLE extras. The shadow WebView then shows which address and headers were loaded and
 * which object is registered as the script bridge. Bridge calls are made from a separate thread
 * that is joined before asserting, and effects that reach the screen are read only after the main
 * looper is idled. A local server runs around every test.
 */
package com.dortazo.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortazo.app.MainActivity;
import com.dortazo.app.R;
import com.dortazo.app.module.setting.activity.AboutActivity;
import com.dortazo.app.module.two.SubjectTwoFragment;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/**
 * The in-app web page: a page of the subject-two screen opens with the app's headers, and a call
 * from the page's script through the bridge reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkWebActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh server is started before each test and its base address is published in the
        // standin.server system property; tearDown clears the property first and then stops the
        // server, so no test sees the address from an earlier one.
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.server");
        StandInServer.stop();
    }

    @Test
    public void aPageOpensWithTheAppsHeadersAndItsBridgeReachesTheApp() throws Exception {
        // AboutActivity serves only as a host that can take a fragment; setup() drives it through
        // create, start and resume so the fragment can be attached right away.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        SubjectTwoFragment fragment = new SubjectTwoFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("subject_type_tag", SubjectType.TWO.index);
        // Arguments have to be set before the fragment is added, so this comes before the
        // transaction.
        fragment.setArguments(arguments);
        // commitNow runs the transaction synchronously, so getView() is non-null on the next line;
        // a plain commit would leave the view unset until the looper ran.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getView().findViewById(R.id.km2_hgbz).performClick();
        // Robolectric records started activities instead of launching them; the intent the click
        // produced is taken here and replayed into LinkWebActivity, so the test relies on whatever
        // address and extras the fragment put in it.
        Intent intent = shadowOf(host).getNextStartedActivity();

        LinkWebActivity activity = Robolectric.buildActivity(LinkWebActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals("file:///android_asset/km23/km2_hgbz.html", web.getLastLoadedUrl());
        // No WeChat on this phone; the account headers go only to the app's own hosts.
        assertEquals("0", web.getLastAdditionalHttpHeaders().get("Garmetro-WX"));

        // The object registered under the name success is the activity itself, so page scripts
        // call the activity's own public methods.
        final LinkWebActivity bridge = (LinkWebActivity) web.getJavascriptInterface("success");
        assertSame(activity, bridge);
        // Scripts call the bridge on the WebView's own thread.
        Thread script = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing idles the looper after join, so the clipboard assertion holds only if
                // YBClipboardPut has written the clipboard by the time it returns on this thread.
                bridge.YBClipboardPut("km2 hgbz");
            }
        });
        script.start();
        script.join();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("km2 hgbz", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPageThatIsNotFullScreenShowsBackTitleAndShare() {
        // isShown is true only if the view and every ancestor are visible and attached to a
        // window, so a hidden title bar would fail all three checks below.
        Intent intent = new Intent(BaseApplication.getApplication(), LinkWebActivity.class);
        intent.putExtra("_URL", "file:///android_asset/km23/km2_hgbz.html");
        intent.putExtra("_TITLE", "合格标准");
        LinkWebActivity activity = Robolectric.buildActivity(LinkWebActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.iv_left).isShown());
        assertTrue(activity.findViewById(R.id.iv_right).isShown());
        TextView title = activity.findViewById(R.id.tv_title);
        assertTrue(title.isShown());
        assertEquals("合格标准", title.getText().toString());
    }

    /** A page opened by its address alone: its title comes from the page. */
    private static LinkWebActivity openPage() {
        Intent intent = new Intent(BaseApplication.getApplication(), LinkWebActivity.class);
        intent.putExtra("_URL", "file:///android_asset/km23/km2_hgbz.html");
        return Robolectric.buildActivity(LinkWebActivity.class, intent).setup().get();
    }

    /** Runs a bridge call on a thread of its own, as the page's script does; what it throws fails the test. */
    private static void fromScript(Runnable call) throws InterruptedException {
        // A one-slot array carries a throwable out of the lambda, which can capture only
        // effectively final locals; without it an exception on the script thread would end with
        // that thread and the test would still pass.
        Throwable[] thrown = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        script.start();
        // join makes the bridge call's direct effects visible here; anything it hands to the main
        // looper still needs idleMainLooper in the caller.
        script.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call threw", thrown[0]);
        }
    }

    @Test
    public void aTitleFromThePageShowsInTheTitleBar() throws Exception {
        LinkWebActivity activity = openPage();
        // No _TITLE extra was given, so the title bar can only show 合格标准 if this bridge call set
        // it.
        fromScript(() -> activity.getWebVtitle("合格标准"));
        // The call came from another thread, so the title is read only after the main looper has
        // run whatever the call left for it.
        ShadowLooper.idleMainLooper();
        assertEquals("合格标准", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aTipLinkWithoutDataLeavesThePageOpen() throws Exception {
        LinkWebActivity activity = openPage();
        // The tip link carries a skin parameter but no data; isFinishing would turn true if this
        // made the activity call finish().
        fromScript(() -> activity.ybalert("ybjk://tip?skin=a"));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }

    /** A link in intent form from the app's data opens only what a browser's link may: not a screen that it names. */
    @Test
    public void anIntentLinkOpensNoScreenThatItNames() {
        LinkWebActivity activity = openPage();
        ComponentName screen = new ComponentName(activity, MainActivity.class);
        Intent selected = new Intent(Intent.ACTION_VIEW);
        // The second link hides MainActivity in a selector rather than naming it as the component,
        // so both places a screen can be named are covered.
        selected.setSelector(new Intent().setComponent(screen));
        for (Intent link : new Intent[]{new Intent(Intent.ACTION_VIEW).setComponent(screen), selected}) {
            // Each link is turned into an intent: URI string, the form it would take in the app's
            // data.
            AppUtils3.openUrl(activity, link.toUri(Intent.URI_INTENT_SCHEME));
            // getNextStartedActivity pops the intent openUrl started, so each round reads its own;
            // if nothing was started it returns null and the next line fails.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNull(opened.getComponent());
            assertNull(opened.getSelector());
        }
    }
}
