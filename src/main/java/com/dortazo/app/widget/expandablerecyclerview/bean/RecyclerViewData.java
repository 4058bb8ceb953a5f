package com.dortazo.app.widget.expandablerecyclerview.bean;

import java.util.List;

/**
 * A group of a BaseRecyclerViewAdapter list and its children, expanded or not at the start.
 */
public class RecyclerViewData<G, C> {
    private final GroupItem<G, C> groupItem;

    public RecyclerViewData(G groupData, List<C> childDatas, boolean expand) {
        this.groupItem = new GroupItem<>(groupData, childDatas, expand);
    }

    public GroupItem<G, C> getGroupItem() {
        return groupItem;
    }

    public G getGroupData() {
        return groupItem.getGroupData();
    }

    public C getChild(int childPosition) {
        return groupItem.getChildDatas().get(childPosition);
    }
}
