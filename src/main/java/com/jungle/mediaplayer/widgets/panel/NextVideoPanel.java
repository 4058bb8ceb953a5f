/*
 * Offers the next video after playback ends. setNextVideoData either starts it at once, when the
 * player has auto-next on, or shows a labelled prompt whose click plays the stored video. reset
 * clears the stored video and hides the prompt.
 */
package com.jungle.mediaplayer.widgets.panel;

import android.view.View;
import android.widget.TextView;

import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.base.VideoInfo;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;

/**
 * 播完后的"下一个"提示，点它播放下一个；开了自动下一个时直接播放
 */
public class NextVideoPanel {

    private final MediaPlayerFrame player;
    private final TextView root;
    private VideoInfo nextVideo;

    public NextVideoPanel(MediaPlayerFrame player, TextView root) {
        this.player = player;
        this.root = root;
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After reset the stored video is null, so a late click does nothing.
                if (nextVideo != null) {
                    player.playVideo(nextVideo);
                }
            }
        });
    }

    public void setNextVideoData(VideoInfo video) {
        nextVideo = video;
        if (player.isAutoNext()) {
            player.playVideo(video);
            return;
        }
        // A null title is shown as an empty string in the formatted label.
        root.setText(root.getContext().getString(R.string.player_next_video, video.getTitle() == null ? "" : video.getTitle()));
        root.setVisibility(View.VISIBLE);
    }

    public void reset() {
        nextVideo = null;
        root.setVisibility(View.GONE);
    }
}
