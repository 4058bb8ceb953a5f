package com.dortazo.app.widget.dockingexpandable.controller;

/**
 * Implemented by the adapter of a DockingExpandableListView: tells for a row which state the
 * docked group header has (1 hidden, 2 pushed up by the next group, 3 docked).
 */
public interface IDockingController {

    int getDockingState(int groupPosition, int childPosition);
}
