/*
 * Cycles playback speed with one button. Each tap moves to the next entry of a fixed list,
 * wrapping at the end, updates the label and passes the option to the player. The first entry is
 * normal speed, and setEnabled only shows or hides the button.
 */
package com.jungle.mediaplayer.widgets.panel;

import android.view.View;
import android.widget.TextView;

import com.jungle.mediaplayer.widgets.MediaPlayerFrame;

/**
 * 倍速按钮：每点一次换到下一档速度
 */
public class PlaybackSpeedSelectPanel {

    public static class SpeedOption {
        public final float speed;
        public final String label;

        public SpeedOption(float speed, String label) {
            this.speed = speed;
            this.label = label;
        }
    }

    /**
     * The array order sets the cycle: from 2.0X the next tap gives 0.75X, then 1.0X again.
     */
    private static final SpeedOption[] OPTIONS = {
            new SpeedOption(1.0F, "1.0X"),
            new SpeedOption(1.25F, "1.25X"),
            new SpeedOption(1.5F, "1.5X"),
            new SpeedOption(2.0F, "2.0X"),
            new SpeedOption(0.75F, "0.75X")
    };

    private final MediaPlayerFrame player;
    private final TextView button;
    /**
     * Index into OPTIONS; init only shows its label and does not send it to the player.
     */
    private int current = 0;

    public PlaybackSpeedSelectPanel(MediaPlayerFrame player, TextView button) {
        this.player = player;
        this.button = button;
    }

    public void init() {
        button.setText(OPTIONS[current].label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five options, index 4 plus one wraps to 0.
                current = (current + 1) % OPTIONS.length;
                button.setText(OPTIONS[current].label);
                player.setPlaybackSpeed(OPTIONS[current]);
            }
        });
    }

    public void setEnabled(boolean enabled) {
        button.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
