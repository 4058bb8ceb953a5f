package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * One title of the strip.
 */
public interface IPagerTitleView {

    /**
     * The pager came to rest on this title.
     */
    void onSelected();

    /**
     * The pager came to rest on another title.
     */
    void onDeselected();

    /**
     * The selection moves away from this title: 0 still on it, 1 gone.
     */
    void onLeave(float leavePercent);

    /**
     * The selection moves towards this title: 0 not yet, 1 arrived.
     */
    void onEnter(float enterPercent);
}
