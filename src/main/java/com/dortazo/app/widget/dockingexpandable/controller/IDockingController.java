package com.dortazo.app.widget.dockingexpandable.controller;

/**
 * Implemented by the adapter of a DockingExpandableListView: tells, for the first visible row,
 * whether the group header is hidden (1), pushed up by the next group (2) or docked at the top (3).
 */
public interface IDockingController {

    int getDockingState(int firstVisibleGroup, int firstVisibleChild);
}
