package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that tells where its content (the text) lies, in its parent's coordinates. The line
 * indicator and the badges are placed by it.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
