package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * A badge's left (or top) edge: the anchor plus offset px.
 */
public class BadgeRule {
    private final BadgeAnchor mAnchor;
    private final int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public int getOffset() {
        return mOffset;
    }
}
