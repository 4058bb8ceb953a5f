/*
 * Flattens a list of RecyclerViewData, each wrapping a GroupItem, into adapter rows and keeps that
 * flat view in step as groups open and close. No flat index is stored: locate walks the groups on
 * every call to turn a position into group and child indexes, and getItemCount sums the same walk,
 * so both read the live expand flags. Subclasses supply the two row views, the holder and the
 * binding; group clicks flip the expand flag and notify inserted or removed ranges.
 */
package com.dortazo.app.widget.expandablerecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dortazo.app.widget.expandablerecyclerview.bean.GroupItem;
import com.dortazo.app.widget.expandablerecyclerview.bean.RecyclerViewData;
import com.dortazo.app.widget.expandablerecyclerview.holder.BaseViewHolder;
import com.dortazo.app.widget.expandablerecyclerview.listener.OnRecyclerViewListener;

import java.util.List;

/**
 * RecyclerView adapter over groups with children: each group is one row followed, while it is
 * expanded, by one row per child. Tapping a group row expands or collapses it and reports the
 * click; tapping a child row reports the click. Positions given to the listener are the flat
 * adapter position, the group's index in the data list and the child's index in the group.
 */
public abstract class BaseRecyclerViewAdapter<G, C, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    /**
     * Shared with the caller and read on every count, so changes made outside the adapter need a
     * matching notify call.
     */
    protected List<RecyclerViewData> datas;
    private OnRecyclerViewListener.OnItemClickListener itemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<RecyclerViewData> datas) {
        this.context = context;
        this.datas = datas;
    }

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context context, View view, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupPos, int position, G groupData);

    public abstract void onBindChildHolder(VH holder, int groupPos, int position, int childPos, C childData);

    /** Called after a group has been expanded by a tap. */
    public void onGroupExpand(GroupItem<G, C> groupItem) {
    }

    /** Called after a group has been collapsed by a tap. */
    public void onGroupCollapse(GroupItem<G, C> groupItem) {
    }

    public void setOnItemClickListener(OnRecyclerViewListener.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private GroupItem<G, C> group(int groupPos) {
        return datas.get(groupPos).getGroupItem();
    }

    /** {groupPos, childPos} of a flat position; childPos is -1 for a group row. */
    private int[] locate(int position) {
        // With A expanded (2 children), B collapsed and C expanded (1 child) the rows are A, A0,
        // A1, B, C, C0. For position 4 the walk passes A (flat 1, then 3 after its children), B
        // (flat 4) and stops at C with {2, -1}; position 5 gives {2, 0}.
        int flat = 0;
        for (int g = 0; g < datas.size(); g++) {
            if (flat == position) {
                return new int[]{g, -1};
            }
            flat++;
            GroupItem<G, C> item = group(g);
            if (item.isExpand()) {
                int count = item.getChildCount();
                if (position < flat + count) {
                    return new int[]{g, position - flat};
                }
                flat += count;
            }
        }
        // Reached only for a position at or past getItemCount.
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so locate is never asked to walk it.
        if (datas == null) {
            return 0;
        }
        int count = 0;
        for (int g = 0; g < datas.size(); g++) {
            count++;
            if (group(g).isExpand()) {
                count += group(g).getChildCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each call walks the groups again, so the cost grows with the number of groups.
        return locate(position)[1] < 0 ? BaseViewHolder.VIEW_TYPE_GROUP : BaseViewHolder.VIEW_TYPE_CHILD;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == BaseViewHolder.VIEW_TYPE_GROUP ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(context, view, viewType);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        int[] at = locate(position);
        final int groupPos = at[0];
        final int childPos = at[1];
        final GroupItem<G, C> item = group(groupPos);
        if (childPos < 0) {
            onBindGroupHolder(holder, groupPos, position, item.getGroupData());
            // Clicks go to the view with the holder's group id when the row has one, else to the
            // whole row.
            View target = holder.itemView.findViewById(holder.getGroupViewResId());
            if (target == null) {
                target = holder.itemView;
            }
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than bind time, because rows inserted or removed
                    // above can move this group without a rebind.
                    int flat = holder.getAdapterPosition();
                    // Groups without children never toggle, but the click is still reported.
                    if (item.getChildCount() > 0) {
                        // The flag flips before notifying, so getItemCount already matches the new
                        // size; children fill flat + 1 onward, e.g. a group at 3 with 2 children
                        // fills 4 and 5.
                        item.setExpand(!item.isExpand());
                        if (item.isExpand()) {
                            notifyItemRangeInserted(flat + 1, item.getChildCount());
                            onGroupExpand(item);
                        } else {
                            notifyItemRangeRemoved(flat + 1, item.getChildCount());
                            onGroupCollapse(item);
                        }
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onGroupItemClick(flat, groupPos, holder.itemView);
                    }
                }
            });
        } else {
            onBindChildHolder(holder, groupPos, position, childPos, item.getChildDatas().get(childPos));
            View target = holder.itemView.findViewById(holder.getChildViewResId());
            if (target == null) {
                target = holder.itemView;
            }
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // childPos comes from the last bind, while the flat position is read at
                        // click time.
                        itemClickListener.onChildItemClick(holder.getAdapterPosition(), groupPos, childPos, holder.itemView);
                    }
                }
            });
        }
    }
}
