package com.dortazo.app.widget.dockingexpandable.controller;

import android.view.View;

/**
 * Fills the docked header view of a DockingExpandableListView for the group now at the top.
 */
public interface IDockingHeaderUpdateListener {

    void onUpdate(View headerView, int groupPosition, boolean expanded);
}
