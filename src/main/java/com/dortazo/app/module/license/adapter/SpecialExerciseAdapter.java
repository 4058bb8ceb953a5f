/*
 * Drives an ExpandableListView of special-exercise categories: each group header shows an icon, a
 * name and an arrow, and each child row shows an AppExamZx entry's name and question count. The
 * constructor copies the caller's group and child lists into lists the adapter owns, and groups
 * and children line up by index, so children.get(i) holds the rows under groups.get(i).
 * setChildData later swaps in new child rows and posts a refresh through the Handler. The adapter
 * also answers IDockingController by asking the bound list view whether a group is expanded. Each
 * arrow's tag records its last direction, so it animates only when the expansion state changes.
 */
package com.dortazo.app.module.license.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExamZx;
import com.dortazo.app.module.license.bean.SepcialExerciseGroupBean;
import com.dortazo.app.widget.dockingexpandable.controller.IDockingController;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both the row views and the docking state that the docking controller interface asks for.
 */
public class SpecialExerciseAdapter extends BaseExpandableListAdapter implements IDockingController {

    private LayoutInflater           inflater;
    /**
     * Group i's rows live at children.get(i), so the two lists must keep the same order and length
     * for group and child positions to match.
     */
    private List<SepcialExerciseGroupBean>      groups;
    /**
     * Only setChildData replaces its contents after construction; groups stay as given to the
     * constructor.
     */
    private List<List<AppExamZx>> children;
    /**
     * Created in the constructor, so it posts work to the Looper of the thread that built the
     * adapter.
     */
    private Handler                  handler;
    /**
     * Used only by getDockingState to ask whether a group is currently expanded.
     */
    private ExpandableListView       listView;

    /**
     * Both lists are copied by addAll into fresh ArrayLists, so adding to or removing from the
     * caller's lists later does not change what the adapter shows; the element objects themselves
     * are shared.
     */
    public SpecialExerciseAdapter(Context context, List<SepcialExerciseGroupBean> group, List<List<AppExamZx>> child, ExpandableListView mlistView) {

        this.listView = mlistView;
        inflater = LayoutInflater.from(context);
        // The no-argument Handler binds to the current thread's Looper and throws if that thread
        // has none, so the adapter has to be built on a Looper thread such as the UI thread.
        handler = new Handler();
        if (groups == null) {
            groups = new ArrayList<SepcialExerciseGroupBean>();
        } else {
            groups.clear();
        }
        groups.addAll(group);
        if (children == null) {
            children = new ArrayList<List<AppExamZx>>();
        } else {
            children.clear();
        }
        children.addAll(child);

    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        return children.get(groupPos).get(childPos);
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        // hasStableIds returns true, so the list view treats getSpeID as the identity of a row
        // across refreshes; two rows with the same id would be taken for the same item.
        return children.get(groupPos).get(childPos).getSpeID();
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        //对子项进行复用
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflating with a null parent means the layout params of the XML root are not applied
            // to the row.
            convertView = inflater.inflate(R.layout.item_special_exercise_important, null);
            holder.title = convertView.findViewById(R.id.expand_child_name);
            holder.count = convertView.findViewById(R.id.expand_count);
            ImageView arrow = convertView.findViewById(R.id.expand_child_indicator);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups on
            // the next bind.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        if(children == null || children.get(groupPos) == null){
            return convertView;
        }
        AppExamZx childBean = children.get(groupPos).get(childPos);

        if (childBean == null) {
            return convertView;
        }

        holder.title.setText(childBean.getSpeName());
        // The count gets 题 appended, so a count of 12 shows as 12题.
        holder.count.setText(childBean.getCount()+"题");
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPos) {
        // Returns 0 for a position past the end of children or for a group whose row list is null.
        if(children == null || groupPos >= children.size()||children.get(groupPos) == null){
            return 0;
        }
        return children.get(groupPos).size();
    }

    // Docking state codes: 1 collapsed group header, 2 last child of a group, 3 any other position
    @Override
    public int getDockingState(int groupPos, int childPos) {
        // A group header arrives with childPos INVALID_POSITION (-1); only when that group is
        // collapsed does the header get state 1.
        if (childPos == AbsListView.INVALID_POSITION && !listView.isGroupExpanded(groupPos)) {
            return 1;
        }
        // For a group with 5 children size is 4, so childPos 4 gives 2 and 0 to 3 give 3. An
        // expanded header (-1) gives 3, or 2 if the group has no children, since size is then also
        // -1.
        int size = getChildrenCount(groupPos) - 1;
        return childPos == size ? 2 : 3;
    }

    @Override
    public Object getGroup(int groupPos) {
        return groups.get(groupPos);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPos) {
        // Each group's id is its getSpecialType value, which hasStableIds declares stable.
        return groups.get(groupPos).getSpecialType();
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_special_extra_exercises, null);
            holder.icon = convertView.findViewById(R.id.item_iv_icon);
            holder.name = convertView.findViewById(R.id.item_tv_name);
            holder.arrow = convertView.findViewById(R.id.item_iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (groups == null)
        {
            return convertView;
        }
        SepcialExerciseGroupBean groupBean = groups.get(groupPos);
        if(groupBean == null){
            return convertView;
        }

        holder.icon.setImageResource(groupBean.getSpecialImg());
        holder.name.setText(groupBean.getSpecialName());
        // The arrow is made visible before its tag is read, so the rotation logic below runs for
        // every group header.
        holder.arrow.setVisibility(View.VISIBLE);

        if (holder.arrow.getVisibility() == View.VISIBLE) {
            // The tag holds the direction this view's arrow was last rotated to, not a per-group
            // value. Because views are recycled, comparing it with isExpanded starts an animation
            // only when the group's state differs from what this view last showed.
            String tag = (String) holder.arrow.getTag();
        /*
         * Default
         */
            if (tag == null) {
                // A fresh arrow with no tag keeps its unrotated drawable for a collapsed group;
                // the tag stays null until an expanded group first turns it up.
                if (isExpanded) {
                    rotateArrow(true, holder.arrow);
                    holder.arrow.setTag("up");
                }
            }
        /*
         * Arrow is up: rotate it down when the group collapses
         */
            else if ("up".equals(tag)) {
                if (!isExpanded) {
                    rotateArrow(false, holder.arrow);
                    holder.arrow.setTag("down");
                }
            }
        /*
         * Arrow is down: rotate it up when the group expands
         */
            else if ("down".equals(tag)) {
                if (isExpanded) {
                    rotateArrow(true, holder.arrow);
                    holder.arrow.setTag("up");
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids rely on getGroupId and getChildId returning the same value for the same item
        // after each refresh.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        return true;
    }

    /**
     * Cached in a child row's tag by getChildView.
     */
    class ChildViewHolder {
        TextView title;
        TextView count;
    }

    /**
     * Cached in a group header's tag by getGroupView; the arrow's own tag carries the rotation
     * state.
     */
    class GroupViewHolder {
        ImageView icon;
        TextView name;
        ImageView arrow;
    }

    /**
     * Replaces the child rows in place and leaves groups unchanged, so addData should hold one
     * list per group in group order.
     */
    public void setChildData(List<List<AppExamZx>> addData){
        if(children != null){
            children.clear();
        } else {
            children = new ArrayList<List<AppExamZx>>();
        }
        children.addAll(addData);
        // The refresh is posted rather than called, so notifyDataSetChanged runs on the Handler's
        // thread after this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /* Rotate the arrow image */
    private void rotateArrow(boolean isUp, ImageView imageView) {
        // Turning up goes 0 to 180 degrees and turning down goes 180 to 360. Since 360 looks the
        // same as 0, two flips bring the arrow back to its starting look.
        int fromDegrees, toDegrees;
        if (isUp) {
            fromDegrees = 0;
            toDegrees = 180;
        } else {
            fromDegrees = 180;
            toDegrees = 360;
        }
        // Clearing first stops any running rotation so the new one starts from its own
        // fromDegrees.
        imageView.clearAnimation();
        // Pivoting at 0.5 of the view's own size in both axes rotates the arrow about its centre.
        Animation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250L);
        // Without fillAfter the arrow would jump back to its unrotated drawable when the 250 ms
        // linear animation ends.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
    }
}
