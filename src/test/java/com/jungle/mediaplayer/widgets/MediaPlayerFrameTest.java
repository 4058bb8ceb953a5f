package com.jungle.mediaplayer.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.base.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The player as the video screens drive it: cover first, then a video of the play list, full
 * screen and the back key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlayerFrameTest {

    private static VideoInfo video(String title) {
        VideoInfo info = new VideoInfo();
        info.setTitle(title);
        info.setUrl("file:///android_asset/none/" + title + ".mp4");
        info.setCover("");
        return info;
    }

    @Test
    public void coverThenPlayListVideoThenFullScreenAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YbMediaPlayerFrame holder = new YbMediaPlayerFrame(activity);
        MediaPlayerFrame player = holder.getMediaPlayerFrame();
        // The screens always hand the player their callbacks before using it.
        player.setPlayerListener(new SimplePlayerActions());
        List<VideoInfo> list = new ArrayList<>();
        list.add(video("first"));
        list.add(video("second"));
        player.setVideoListData(list);
        player.setCurrentPosition(0);

        player.showCover(list.get(0).getCover());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_cover).getVisibility());

        player.playVideo(list.get(1));
        assertEquals(View.GONE, player.findViewById(R.id.player_cover).getVisibility());
        assertSame(list.get(1), player.getVideoInfo());
        // With more than one video in the list the full-screen bar carries the video's title.
        assertEquals("second", ((TextView) player.getTitleBar().findViewById(R.id.player_title_text)).getText().toString());

        player.switchFullscreen(true);
        assertTrue(player.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, player.getTitleBar().findViewById(R.id.fullscreen_title_bar).getVisibility());

        // Back leaves full screen first and is consumed; the next back is the screen's.
        assertTrue(player.handleBackPressed());
        assertFalse(player.isFullscreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(player.handleBackPressed());
        player.destroy();
    }
}
