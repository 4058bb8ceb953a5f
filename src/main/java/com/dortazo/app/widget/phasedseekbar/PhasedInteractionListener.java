/*
 * Callback given an interaction's type, item position, container id and touch event.
 */
package com.dortazo.app.widget.phasedseekbar;

import android.view.MotionEvent;

public interface PhasedInteractionListener {
	
	public void onInteracted(int type, int position, int containerId, MotionEvent e);
}
