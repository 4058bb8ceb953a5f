package com.dortazo.app.widget.dockingexpandable.controller;

/**
 * Implemented by the adapter of a DockingExpandableListView: tells how the docked group header
 * stands for the first visible group and child (child -1 when the group row itself is first):
 * 1 hidden, 2 pushed up by the next group, 3 docked at the top.
 */
public interface IDockingController {
    int getDockingState(int firstVisibleGroup, int firstVisibleChild);
}
