/*
 * Drives LightVoiceActivity under Robolectric. `open` registers every raw sound with
 * ShadowMediaPlayer, then starts the activity on the tab given in the videoType extra. One test
 * toggles a voice tile twice through `togglePlay`. The other lays out the tile grid, clicks the
 * first light and advances the main looper so playback moves on. It then reads the highlight
 * colour of the second line.
 */
package com.dortazo.app.module.lightvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.module.lightvoice.activity.LightVoiceActivity;
import com.garmetro.mylibrary.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Tapping a tile of the light and voice simulation plays its sound; a light also lists its lines
 * and highlights them as playback reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class LightVoiceActivityTest {

    private LightVoiceActivity open(int tab) {
        // Every sound is known to the shadow player as a 2 s clip, under its resource address.
        for (java.lang.reflect.Field raw : R.raw.class.getFields()) {
            try {
                // ShadowMediaPlayer plays only data sources it holds media info for. Each R.raw
                // field's int value is the resource id, so the address matches what the activity
                // opens. MediaInfo(2000, 0) gives a 2000 ms duration and no preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + BaseApplication.getApplication().getPackageName() + "/" + raw.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(2000, 0));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        Intent intent = new Intent(BaseApplication.getApplication(), LightVoiceActivity.class);
        intent.putExtra("videoType", tab);
        return Robolectric.buildActivity(LightVoiceActivity.class, intent).setup().get();
    }


    @Test
    public void aVoiceTilePlaysItsSound() {
        LightVoiceActivity activity = open(2);
        activity.togglePlay(3, R.raw.voice_3);
        assertTrue(activity.getMediaPlayer().isPlaying());
        // A second call with the same index and sound stops playback, so `togglePlay` works as an
        // on/off switch per tile.
        activity.togglePlay(3, R.raw.voice_3);
        assertFalse(activity.getMediaPlayer().isPlaying());
    }

    @Test
    public void aLightListsItsLinesAndHighlightsThemAsItPlays() {
        LightVoiceActivity activity = open(1);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Robolectric runs no layout pass of its own, so the RecyclerView has no children until
        // measured and laid out. Without this, `getChildAt(0)` returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        assertTrue(activity.getMediaPlayer().isPlaying());
        RecyclerView lines = activity.findViewById(R.id.detail_listview);
        assertEquals(2, lines.getAdapter().getItemCount());
        // 1500 ms is three quarters of the 2000 ms clip. By then playback is expected to have
        // reached the second of the two lines.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        lines.measure(0, 0);
        lines.layout(0, 0, 1080, 1920);
        TextView second = lines.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals(activity.getResources().getColor(R.color.color_3D97FA), second.getCurrentTextColor());
    }
}
