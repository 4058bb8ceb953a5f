/*
 * Turns raw touch events on the player into a tap that toggles the controls. A press records its
 * start point, any move beyond the system touch slop marks the gesture as a drag, and a release
 * toggles the controls only if no drag was seen.
 */
package com.jungle.mediaplayer.widgets.panel;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.jungle.mediaplayer.widgets.MediaPlayerFrame;

/**
 * 画面上的触摸：轻点一下显示或隐藏控制栏
 */
public class GestureHandler {

    private final MediaPlayerFrame player;
    private float downX;
    private float downY;
    private boolean moved;

    public GestureHandler(MediaPlayerFrame player) {
        this.player = player;
    }

    public void handleTouch(MotionEvent event) {
        // The slop is scaled to screen density, so the same finger movement counts the same on any
        // device.
        int slop = ViewConfiguration.get(player.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    player.toggleControls();
                }
                break;
        }
    }

    public void reset() {
        moved = false;
    }
}
