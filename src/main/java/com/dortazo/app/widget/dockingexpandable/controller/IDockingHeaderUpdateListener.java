package com.dortazo.app.widget.dockingexpandable.controller;

import android.view.View;

/**
 * Fills the docked header view of a DockingExpandableListView with the group it stands for.
 */
public interface IDockingHeaderUpdateListener {

    void onUpdate(View headerView, int groupPosition, boolean expanded);
}
