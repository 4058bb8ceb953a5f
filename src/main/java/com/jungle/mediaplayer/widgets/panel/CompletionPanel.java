/*
 * Shows a replay button over the video when playback finishes; the button reloads the player at
 * its current position, and reset hides the panel again.
 */
package com.jungle.mediaplayer.widgets.panel;

import android.view.View;

import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;

/**
 * 播完后盖在画面上的"重播"按钮
 */
public class CompletionPanel {

    private final View root;

    public CompletionPanel(final MediaPlayerFrame player, View root) {
        this.root = root;
        // The listener captures the player, so the panel stays tied to the player it was built
        // with.
        root.findViewById(R.id.player_replay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.reloadAtCurrentPosition();
            }
        });
    }

    public void onPlayComplete() {
        root.setVisibility(View.VISIBLE);
    }

    public void reset() {
        root.setVisibility(View.GONE);
    }
}
