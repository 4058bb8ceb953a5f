/*
 * Callback told which position has been selected in a phased control.
 */
package com.dortazo.app.widget.phasedseekbar;

public interface PhasedListener {

	void onPositionSelected(int position);
}
