/*
 * Drives the bottom control bar of a MediaPlayerFrame. init binds the views and listeners and
 * starts a main-thread loop that refreshes the seek bar and time texts every 500 ms; refresh,
 * setReplayMode and reset let the player push state changes in between. While the user drags the
 * seek bar, the loop stops overwriting it, the position text and preview frame follow the thumb,
 * and the seek is sent only on release. A player should be set with setMediaPlayer before the
 * controls can be touched, since the listeners call it directly; release stops the loop.
 */
package com.jungle.mediaplayer.widgets.panel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;

import java.util.Locale;

/**
 * 底部控制栏：播放/暂停（播完后为重播）、进度、时长、全屏切换；拖动进度时显示该处的预览帧
 */
public class ControlBar {

    private final View root;
    private MediaPlayerFrame player;
    private ImageView playButton;
    private ImageView fullscreenButton;
    private SeekBar seekBar;
    private TextView positionText;
    private TextView durationText;
    private ImageView previewImage;
    /**
     * When true, the play button shows the replay icon and a tap reloads at the current position
     * instead of toggling pause.
     */
    private boolean replayMode = false;
    /**
     * True between touch start and touch stop on the seek bar; updateProgress skips its work then,
     * so the periodic update does not pull the thumb back under the finger.
     */
    private boolean tracking = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself after each run, so once init posts it, it repeats on the main thread until
     * release removes it.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 500);
        }
    };

    public ControlBar(View root) {
        this.root = root;
    }

    public void setMediaPlayer(MediaPlayerFrame player) {
        this.player = player;
    }

    public void init() {
        playButton = root.findViewById(R.id.player_play_pause);
        fullscreenButton = root.findViewById(R.id.player_fullscreen_toggle);
        seekBar = root.findViewById(R.id.player_seek_bar);
        positionText = root.findViewById(R.id.player_position);
        durationText = root.findViewById(R.id.player_duration);
        previewImage = root.findViewById(R.id.player_seek_preview);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayMode) {
                    player.reloadAtCurrentPosition();
                } else if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                // Redraws the icon right after the call so it matches the new isPlaying state.
                refreshPlayButton();
            }
        });
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.switchFullscreen(!player.isFullscreen());
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress calls made by updateProgress also arrive here, with fromUser
                // false, and are ignored.
                if (fromUser) {
                    positionText.setText(format(progress));
                    Bitmap frame = player.getPreviewFrame(progress);
                    previewImage.setImageBitmap(frame);
                    // A null frame hides the preview rather than showing an empty image.
                    previewImage.setVisibility(frame != null ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                previewImage.setVisibility(View.GONE);
                // updateProgress sets the seek bar max to the duration, so the progress is already
                // a position in milliseconds.
                player.seekTo(seekBar.getProgress());
            }
        });
        handler.post(progressUpdater);
    }

    /**
     * Swaps the fullscreen icon, then syncs the play icon and the progress at once rather than
     * waiting for the next tick.
     */
    public void refresh(boolean fullscreen) {
        fullscreenButton.setImageResource(fullscreen ? R.drawable.player_ic_exit_fullscreen : R.drawable.player_ic_fullscreen);
        refreshPlayButton();
        updateProgress();
    }

    public void setReplayMode(boolean replayMode) {
        this.replayMode = replayMode;
        refreshPlayButton();
    }

    /**
     * Returns the position to zero and the icon to play/pause; the duration text and the seek bar
     * max keep their old values until an update sees a positive duration.
     */
    public void reset() {
        replayMode = false;
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        positionText.setText(format(0));
        refreshPlayButton();
    }

    /**
     * Reads the thumb, not the player, so during a drag it is where the user is pointing.
     */
    public int getPlayPosition() {
        return seekBar.getProgress();
    }

    public void release() {
        handler.removeCallbacks(progressUpdater);
    }

    private void refreshPlayButton() {
        if (replayMode) {
            playButton.setImageResource(R.drawable.player_ic_replay);
        } else {
            // With no player set, this falls to the play icon.
            playButton.setImageResource(player != null && player.isPlaying() ? R.drawable.player_ic_pause : R.drawable.player_ic_play);
        }
    }

    private void updateProgress() {
        if (player == null || tracking) {
            return;
        }
        int duration = player.getDuration();
        // A zero or negative duration leaves the bar untouched.
        if (duration <= 0) {
            return;
        }
        int position = player.getCurrentPosition();
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        // Buffered part in milliseconds: with a duration of 200000 and 40 percent, the secondary
        // progress is 80000.
        seekBar.setSecondaryProgress(duration * player.getBufferPercent() / 100);
        positionText.setText(format(position));
        durationText.setText(format(duration));
    }

    /**
     * Formats milliseconds as minutes and seconds, rounding down: 125999 ms is 125 s, shown as
     * 02:05. Minutes do not roll into hours, so 3725000 ms shows 62:05.
     */
    private static String format(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
