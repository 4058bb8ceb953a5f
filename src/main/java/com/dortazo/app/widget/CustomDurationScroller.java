/*
 * Scroller that multiplies each startScroll duration by a factor, 1 by default, to slow or speed
 * programmatic scrolls.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可按倍数调节滚动时长的滚动器
 */
public class CustomDurationScroller extends Scroller {

	private double scrollFactor = 1;

	public CustomDurationScroller(Context context) {
		super(context);
	}

	public CustomDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	public void setScrollDurationFactor(double scrollFactor) {
		this.scrollFactor = scrollFactor;
	}
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// A factor of 2 turns 250 ms into 500; the product is truncated to whole milliseconds.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
	}

}
