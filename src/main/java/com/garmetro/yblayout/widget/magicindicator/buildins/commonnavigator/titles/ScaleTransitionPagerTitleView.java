/*
 * Extends the parent's colour blend with a size change. Each enter or leave step first lets the
 * parent set the colour, then scales both axes linearly between mMinScale and 1.
 */
package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * Blends the colour like ColorTransitionPagerTitleView and scales the title between full size
 * (selected) and minScale (not selected).
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(float enterPercent) {
        super.onEnter(enterPercent);
        // With mMinScale at 0.75 and enterPercent at 0.4, the scale is 0.75 + 0.25 * 0.4 = 0.85.
        float scale = mMinScale + (1.0f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(float leavePercent) {
        super.onLeave(leavePercent);
        // This mirrors onEnter, so a leavePercent of 0.4 gives a scale of 0.9.
        float scale = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
