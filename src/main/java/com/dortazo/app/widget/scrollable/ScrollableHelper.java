package com.dortazo.app.widget.scrollable;

/**
 * Holds the interface that a page of a scrollable container implements (ScrollAbleFragment).
 */
public class ScrollableHelper {

    /**
     * Marks a page that scrolls inside a scrollable container. Nothing in the app asks a page for
     * more than that it is one.
     */
    public interface ScrollableContainer {
    }
}
