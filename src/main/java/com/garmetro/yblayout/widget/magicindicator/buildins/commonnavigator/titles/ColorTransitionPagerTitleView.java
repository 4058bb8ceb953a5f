/*
 * A title whose text colour blends on every scroll event: a leaving title goes from selected to
 * normal and an entering one the reverse, so at offset 0.5 both neighbours show the same middle
 * colour. It reads its parent's mSelectedColor and mNormalColor and leaves onSelected and
 * onDeselected to SimplePagerTitleView.
 */
package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * The colour blends between the selected and the normal colour as the pager moves.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(float leavePercent) {
        setTextColor((Integer) mArgbEvaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(float enterPercent) {
        setTextColor((Integer) mArgbEvaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }
}
