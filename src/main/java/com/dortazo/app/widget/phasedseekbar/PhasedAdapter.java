package com.dortazo.app.widget.phasedseekbar;

import android.graphics.drawable.StateListDrawable;

/**
 * Supplies one StateListDrawable per phase; positions run from 0 to getCount() - 1.
 */
public interface PhasedAdapter {

	/**
	 * @return the number of items
	 */
	int getCount();

	/**
	 * Return the data item corresponding to the position passed as the
	 * parameter.
	 *
	 * @param position
	 *            of the item whose data we want within this adapter's data set
	 * @return the StateListDrawable at the specified position in this data set
	 */
	StateListDrawable getItem(int position);

}
