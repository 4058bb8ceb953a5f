package com.dortazo.app.widget.expandablerecyclerview.bean;

import java.util.List;

/**
 * One group of a BaseRecyclerViewAdapter list: its data, its children and whether they show.
 */
public class GroupItem<G, C> {
    private G groupData;
    private List<C> childDatas;
    private boolean expand;

    public GroupItem(G groupData, List<C> childDatas, boolean expand) {
        this.groupData = groupData;
        this.childDatas = childDatas;
        this.expand = expand;
    }

    public G getGroupData() {
        return groupData;
    }

    public List<C> getChildDatas() {
        return childDatas;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public int getChildCount() {
        return childDatas != null ? childDatas.size() : 0;
    }
}
