package com.dortazo.app.widget.dockingexpandable.controller;

import android.view.View;

/**
 * Fills the docked header view for a group before it is drawn.
 */
public interface IDockingHeaderUpdateListener {
    void onUpdate(View headerView, int groupPosition, boolean expanded);
}
