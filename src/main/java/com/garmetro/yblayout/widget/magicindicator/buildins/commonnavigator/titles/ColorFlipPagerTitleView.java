package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * The colour flips at half way: the selection belongs to whichever title the pager is closer to.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(float leavePercent) {
        setTextColor(leavePercent >= 0.5f ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(float enterPercent) {
        setTextColor(enterPercent >= 0.5f ? mSelectedColor : mNormalColor);
    }
}
