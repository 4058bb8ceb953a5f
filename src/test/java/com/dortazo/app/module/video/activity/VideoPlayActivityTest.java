/*
 * Starts StandInServer per test, and tearDown resets Variable.carType to CAR because tests change
 * that global. openSubjectTwo hosts a SubjectTwoFragment inside an AboutActivity.
 * firstGridVideoIntent lays out the fragment's required grid, taps its first cell and captures the
 * intent the tap starts; the player tests build VideoPlayActivity from that intent. The tests
 * cover which grids show per car type, the player's title, detail URL and related list,
 * recreation, the detail page's JavaScript bridge, the play check on wifi and the share flow.
 */
package com.dortazo.app.module.video.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.setting.activity.AboutActivity;
import com.dortazo.app.module.two.SubjectTwoFragment;
import com.dortazo.app.module.video.fragment.DetailExplanFragment;
import com.dortazo.app.qqapi.QQShareActivity;
import com.dortazo.app.slide.SlideImageMiniActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.garmetro.mylibrary.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/**
 * A subject-two video picked in the grid plays in the player screen with its detail and related
 * list, and its share goes out with the video's own text.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        System.setProperty("standin.server", StandInServer.baseUrl());
    }

    @After
    public void tearDown() {
        Variable.carType = CarType.CAR;
        System.clearProperty("standin.server");
        StandInServer.stop();
    }

    /** The subject-two page, on a screen of its own. */
    private static SubjectTwoFragment openSubjectTwo() {
        // AboutActivity serves only as a host with a fragment manager. commitNow adds the fragment
        // to android.R.id.content synchronously, so its view exists when this returns.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        SubjectTwoFragment fragment = new SubjectTwoFragment();
        Bundle arguments = new Bundle();
        // The argument carries SubjectType.TWO's index under "subject_type_tag".
        arguments.putInt("subject_type_tag", SubjectType.TWO.index);
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Opens the subject-two page, taps the first video of its required grid and gives the player's intent. */
    private static Intent firstGridVideoIntent() {
        SubjectTwoFragment fragment = openSubjectTwo();
        RecyclerView grid = fragment.getView().findViewById(R.id.required_recyclerView);
        // Measuring and laying out the grid in a 1080×4000 box makes it bind its first cells, so
        // getChildAt(0) has a view to click.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        grid.getChildAt(0).performClick();
        // The shadow records the started intent instead of launching anything; the assertion
        // checks that it targets VideoPlayActivity.
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the subject-two page and taps the first video of its required grid. */
    private static VideoPlayActivity openFirstGridVideo() {
        return Robolectric.buildActivity(VideoPlayActivity.class, firstGridVideoIntent()).setup().get();
    }

    @Test
    public void onlyAMotorbikeUserSeesTheMotorbikeGrids() {
        // Each check sets the global car type and then opens a new page.
        Variable.carType = CarType.CAR;
        View page = openSubjectTwo().getView();
        assertFalse(page.findViewById(R.id.topRecyclerView).isShown());
        assertFalse(page.findViewById(R.id.bottomRecyclerView).isShown());

        Variable.carType = CarType.MOTOR;
        page = openSubjectTwo().getView();
        assertTrue(page.findViewById(R.id.topRecyclerView).isShown());
        assertTrue(page.findViewById(R.id.bottomRecyclerView).isShown());
    }

    @Test
    public void aGridVideoOpensWithItsDetailAndRelatedList() {
        VideoPlayActivity activity = openFirstGridVideo();
        assertEquals("KM2XC 第1项", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("https://hd.videoapp.example/app_static/introduce/xcsp/intro/km2xc01.html",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        ListView related = activity.findViewById(R.id.listview);
        assertTrue(related.getAdapter().getCount() > 1);
        // The related list must hold more than one entry, the first being the video that was
        // opened.
        assertEquals("KM2XC 第1项", ((com.dortazo.app.module.two.bean.VideoBean) related.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aGridVideoKeepsItsVideoWhenItsScreenIsRecreated() {
        // A rotation recreates the screen from the same intent.
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, firstGridVideoIntent())
                .setup().recreate().get();
        assertFalse(activity.isFinishing());
        assertEquals("KM2XC 第1项", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theDetailPagesMiniSlideOfImageObjectsOpensWithThatImage() {
        VideoPlayActivity activity = openFirstGridVideo();
        // The detail fragment is registered on the webView as the JavaScript interface named
        // "success". Calling YBSlideMini directly does what the page's script would do. Its second
        // argument is a JSON array of objects with an "img" field, and the started intent must
        // carry those names as a String array under "image_urls".
        DetailExplanFragment detail = (DetailExplanFragment)
                shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("success");
        detail.YBSlideMini("", "[{\"img\":\"a.png\"}]", "", "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideImageMiniActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[] {"a.png"}, intent.getStringArrayExtra("image_urls"));
    }

    @Test
    public void onWifiAPlayTapWhoseCheckFailsLeavesThePlayButtonWorking() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) BaseApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is made the active one before the player opens.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoPlayActivity activity = openFirstGridVideo();
        // the video's host cannot be reached: its Content-Type check ends in an error
        activity.findViewById(R.id.iv_start_play).performClick();
        // The tap sets retryPending at once. The loop then waits up to 10 s for it to go back to
        // false after the failed check returns.
        assertTrue(activity.retryPending);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && activity.retryPending) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.retryPending);
    }

    @Test
    public void theShareDialogSendsTheVideosTextToQq() throws Exception {
        // A phone with QQ: the share dialog offers it.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(BaseApplication.getApplication().getPackageManager()).installPackage(qq);
        VideoPlayActivity activity = openFirstGridVideo();
        activity.findViewById(R.id.player_share).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The third share entry must start QQShareActivity with the video's title text and target
        // URL as extras.
        dialog.findViewById(R.id.tvShareThree).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("科二KM2XC 第1项高清教学视频", intent.getStringExtra("title"));
        assertEquals("https://share.example/d", intent.getStringExtra("targetUrl"));
        // The QQ SDK stand-in answers at once (no client reached) and the share screen closes.
        QQShareActivity share = Robolectric.buildActivity(QQShareActivity.class, intent).setup().get();
        // The share screen is polled for up to 5 s until it finishes.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !share.isFinishing()) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(share.isFinishing());
    }
}
