/*
 * Scroller whose every startScroll uses the duration field, 250 ms unless setDuration changes it.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的滚动器: every scroll takes the duration set here, whatever ViewPager asks for.
 */
public class ChangeSpeedScroller extends Scroller {

    private int duration = 250;

    public ChangeSpeedScroller(Context context) {
        super(context);
    }

    public ChangeSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration parameter is shadowed by the field and dropped, so no caller's requested
        // duration ever applies; the four-argument overload above routes to the same field.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
