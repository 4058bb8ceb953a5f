/*
 * Exercises several license screens. The album list is loaded from the local StandInServer, which
 * setUp points the HTTP layer at through StandInInterceptor's property. Opening a VIP album lays a
 * preview picture over its question list. The self-study tips grid starts LinkWebActivity with a
 * bundled page, the resource check screen shows the result text passed to it, and the GIF video
 * screen finishes when its surface is tapped. The database is opened in setUp, and tearDown stops
 * the server.
 */
package com.dortazo.app.module.license.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.web.LinkWebActivity;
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

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Exam albums come from the server through the net cache; the self-study tips grid comes from its
 * asset and opens the bundled pages; a resource check shows its text and a GIF video closes on a
 * tap.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumAndSkillActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start(0);
        // The property name is taken from the interceptor's constant so that requests go to this
        // server's URL.
        System.setProperty(StandInInterceptor.PROPERTY, StandInServer.baseUrl());
        BaseVariable.FILE_PATH = BaseApplication.getApplication().getCacheDir() + "/";
        ExamDao.getInstance().init2(false);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void theAlbumsOfASubjectAreListed() throws Exception {
        // the subject-one page's album icon: the album data names the subject km1
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://examalbum/?subject=kmy");
        Intent intent = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        NewAlbumActivity activity = Robolectric.buildActivity(NewAlbumActivity.class, intent).setup().get();
        RecyclerView all = activity.findViewById(R.id.all_recycle);
        // The albums arrive off the main thread, so this polls up to 50 times 100 ms, idling the
        // looper each time, until the adapter has rows.
        for (int i = 0; i < 50 && all.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The server's album data for km1 holds two albums.
        assertEquals(2, all.getAdapter().getItemCount());
    }

    @Test
    public void aVipAlbumPreviewsItsQuestionsBehindItsPicture() throws Exception {
        // Same link and polling as the listing test, so that the VIP album's row exists before it
        // is clicked.
        AppUtils3.openUrl(BaseApplication.getApplication(), "dortazo://examalbum/?subject=kmy");
        NewAlbumActivity albums = Robolectric.buildActivity(NewAlbumActivity.class,
                shadowOf(BaseApplication.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView all = albums.findViewById(R.id.all_recycle);
        for (int i = 0; i < 50 && all.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Measuring and laying out the list creates its row views; without this getChildAt(1)
        // would be null.
        all.measure(0, 0);
        all.layout(0, 0, 1080, 1920);
        all.getChildAt(1).performClick(); // the VIP album (price 6)

        NewAlbumDetailActivity album = Robolectric.buildActivity(NewAlbumDetailActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        album.findViewById(R.id.activity_new_album_detail_expand_rl).performClick();
        album.findViewById(R.id.activity_new_album_detail_expand_rl).performClick();
        // Advancing the looper's clock by 300 ms runs the sizing that was posted with a 200 ms
        // delay, with 100 ms to spare.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the preview is sized after 200 ms
        View preview = album.findViewById(R.id.activity_new_album_iv_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The preview's layout height equals the exam list's measured height, so the picture
        // covers the whole question list.
        assertEquals(album.findViewById(R.id.activity_new_album_detail_exam_rv).getMeasuredHeight(),
                preview.getLayoutParams().height);
        // The VIP album stays open rather than closing itself.
        assertFalse(album.isFinishing());
    }

    @Test
    public void aTipOpensItsBundledPage() {
        Intent intent = new Intent(BaseApplication.getApplication(), DirectTestSkillActivity.class);
        // The ksjq_mode extra selects which tips asset fills the grid; vod_km2_ksjq has two
        // entries.
        intent.putExtra("ksjq_mode", "vod_km2_ksjq");
        DirectTestSkillActivity activity = Robolectric.buildActivity(DirectTestSkillActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.layout_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 0 with a null view runs the item-click listener for the first tip.
        grid.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebActivity.class.getName(), page.getComponent().getClassName());
        // Only the end of the URL is checked, so the location where the bundled pages live can
        // change without failing the test.
        assertTrue(page.getStringExtra("_URL").endsWith("km23/ksjq_dcrk.html"));
    }

    @Test
    public void aResourceCheckShowsItsResult() {
        Intent intent = new Intent(BaseApplication.getApplication(), ResCheckResultActivity.class);
        intent.putExtra("EXTRA_RESULT", "题库文件完整");
        ResCheckResultActivity activity = Robolectric.buildActivity(ResCheckResultActivity.class, intent).setup().get();
        assertEquals("题库文件完整", ((TextView) activity.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void aGifVideoClosesOnATap() {
        Bundle uri = new Bundle();
        // An android.resource URI built from the package name and the raw id of voice_0; it is
        // passed as the "uri" string of a Bundle, which is itself the intent's "uri" extra.
        uri.putString("uri", "android.resource://" + BaseApplication.getApplication().getPackageName() + "/" + R.raw.voice_0);
        Intent intent = new Intent(BaseApplication.getApplication(), GifVideoActivity.class);
        intent.putExtra("uri", uri);
        GifVideoActivity activity = Robolectric.buildActivity(GifVideoActivity.class, intent).setup().get();
        // A tap on the surface finishes the screen.
        activity.findViewById(R.id.surface_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
