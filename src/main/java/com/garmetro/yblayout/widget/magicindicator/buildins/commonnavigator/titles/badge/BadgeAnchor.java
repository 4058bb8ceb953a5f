package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * The edge of a title's content that a badge is placed from.
 */
public enum BadgeAnchor {
    /**
     * Horizontal: the right edge of the text.
     */
    CONTENT_RIGHT,
    /**
     * Vertical: the top edge of the text.
     */
    CONTENT_TOP
}
