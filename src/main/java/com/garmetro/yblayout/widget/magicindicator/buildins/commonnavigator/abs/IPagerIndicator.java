package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs;

import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the titles. It follows the pager between two titles.
 */
public interface IPagerIndicator {

    /**
     * Between title position and the next one: offset 0 is on position, 1 on the next.
     */
    void onPageScrolled(int position, float positionOffset);

    /**
     * Where each title lies, in the title row's coordinates, after every layout.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
