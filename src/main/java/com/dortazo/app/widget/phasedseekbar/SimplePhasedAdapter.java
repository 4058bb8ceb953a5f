/*
 * Turns drawable resource ids into one StateListDrawable per position, so every item can be drawn
 * by state even when its resource is a plain drawable.
 */
package com.dortazo.app.widget.phasedseekbar;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SimplePhasedAdapter implements PhasedAdapter {

	protected StateListDrawable[] mItems;

	public SimplePhasedAdapter(Resources res, int[] drawableIds) {
		final int stateCount = drawableIds.length;

		mItems = new StateListDrawable[stateCount];
		for (int i = 0; i < stateCount; ++i) {
			Drawable drawable = res.getDrawable(drawableIds[i]);
			if (drawable instanceof StateListDrawable) {
				mItems[i] = (StateListDrawable) drawable;
			} else {
				// An empty state set matches every state, so the wrapped drawable shows whatever
				// state the item is in.
				mItems[i] = new StateListDrawable();
				mItems[i].addState(new int[0], drawable);
			}
		}
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public StateListDrawable getItem(int position) {
		// position must lie from 0 to getCount() - 1, or the array access throws.
		return mItems[position];
	}

}
