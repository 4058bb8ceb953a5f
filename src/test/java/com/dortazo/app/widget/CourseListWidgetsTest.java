/*
 * Exercises two list widgets through minimal adapters. Courses fills BaseRecyclerViewAdapter with
 * bare TextViews and records each group it is told was expanded; the test binds rows by flat
 * position and clicks them to check how flat positions map to group and child and how a closed
 * group opens. Knowledge feeds StickyGridHeadersGridView three items, each its own section because
 * its header id is its position, so the grid's adapter puts a header row before every item. Both
 * tests read positions and counts from the adapters themselves rather than from laid-out rows.
 */
package com.dortazo.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortazo.app.widget.expandablerecyclerview.adapter.BaseRecyclerViewAdapter;
import com.dortazo.app.widget.expandablerecyclerview.bean.RecyclerViewData;
import com.dortazo.app.widget.expandablerecyclerview.holder.BaseViewHolder;
import com.dortazo.app.widget.expandablerecyclerview.listener.OnRecyclerViewListener;
import com.dortazo.app.widget.stickygridheaders.StickyGridHeadersGridView;
import com.dortazo.app.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The list rules the course lists and the knowledge map rest on: sections of a course list open
 * and close on a tap and report which course was tapped; the knowledge grid gives each section a
 * header row, so section i starts at grid position 2 * i, and keeps the top section's header.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListWidgetsTest {

    /**
     * Holder gives no view ids for group or child rows: the rows Courses builds are bare TextViews
     * with nothing inside them to look up.
     */
    static class Holder extends BaseViewHolder {
        Holder(Context context, View itemView, int viewType) {
            super(context, itemView, viewType);
        }

        @Override
        public int getGroupViewResId() {
            return View.NO_ID;
        }

        @Override
        public int getChildViewResId() {
            return View.NO_ID;
        }
    }

    static class Courses extends BaseRecyclerViewAdapter<String, String, Holder> {
        /**
         * expanded receives the group data of each onGroupExpand call in order, so the test can
         * see which section the adapter opened.
         */
        final List<String> expanded = new ArrayList<>();

        Courses(Context context, List<RecyclerViewData> datas) {
            super(context, datas);
        }

        /**
         * Group and child rows are both bare TextViews, so the bind methods below can cast
         * itemView and set the text directly.
         */
        @Override
        public View getGroupView(ViewGroup parent) {
            return new TextView(parent.getContext());
        }

        @Override
        public View getChildView(ViewGroup parent) {
            return new TextView(parent.getContext());
        }

        @Override
        public Holder createRealViewHolder(Context context, View view, int viewType) {
            return new Holder(context, view, viewType);
        }

        @Override
        public void onBindGroupHolder(Holder holder, int groupPos, int position, String groupData) {
            ((TextView) holder.itemView).setText(groupData);
        }

        @Override
        public void onBindChildHolder(Holder holder, int groupPos, int position, int childPos, String childData) {
            ((TextView) holder.itemView).setText(childData);
        }

        @Override
        public void onGroupExpand(com.dortazo.app.widget.expandablerecyclerview.bean.GroupItem<String, String> groupItem) {
            expanded.add(groupItem.getGroupData());
        }
    }

    /**
     * Builds and binds a new holder for one flat position, as RecyclerView would on layout; the
     * item view type tells group and child rows apart, and clicking a freshly bound holder means
     * whatever bindViewHolder attaches is in place.
     */
    private Holder bind(Courses adapter, RecyclerView parent, int position) {
        Holder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void sectionsOpenOnTapAndReportTheTappedCourse() {
        Context context = RuntimeEnvironment.getApplication();
        List<RecyclerViewData> datas = new ArrayList<>();
        // Flat positions follow the expanded flags: 科目一 has no children and sits at 0, the open
        // 第一章 is at 1 with 课1 at 2 and 课2 at 3, and the closed 第二章 is at 4, which gives the five
        // items asserted below.
        datas.add(new RecyclerViewData<>("科目一", Collections.<String>emptyList(), false));
        datas.add(new RecyclerViewData<>("第一章", Arrays.asList("课1", "课2"), true));
        datas.add(new RecyclerViewData<>("第二章", Arrays.asList("课3"), false));
        Courses adapter = new Courses(context, datas);
        // clicked holds the flat, group and child positions of the last child click, in that
        // order.
        final int[] clicked = new int[3];
        adapter.setOnItemClickListener(new OnRecyclerViewListener.OnItemClickListener() {
            @Override
            public void onChildItemClick(int flatPosition, int groupPosition, int childPosition, View view) {
                clicked[0] = flatPosition;
                clicked[1] = groupPosition;
                clicked[2] = childPosition;
            }

            @Override
            public void onGroupItemClick(int flatPosition, int groupPosition, View view) {
            }
        });
        RecyclerView parent = new RecyclerView(context);
        assertEquals(5, adapter.getItemCount());
        // Position 3 binds the second child of group 1, so its text is 课2.
        assertEquals("课2", ((TextView) bind(adapter, parent, 3).itemView).getText().toString());

        // Clicking flat position 3 must report group 1 and child 1; reading datas with those two
        // indices gives the same course back.
        bind(adapter, parent, 3).itemView.performClick();
        assertEquals(1, clicked[1]);
        assertEquals(1, clicked[2]);
        assertEquals("课2", datas.get(clicked[1]).getChild(clicked[2]));

        // Clicking the closed group at 4 opens it: its one child is inserted at 5, the count goes
        // from 5 to 6, and onGroupExpand records 第二章.
        bind(adapter, parent, 4).itemView.performClick();
        assertEquals(6, adapter.getItemCount());
        assertEquals(Collections.singletonList("第二章"), adapter.expanded);
        assertEquals("课3", ((TextView) bind(adapter, parent, 5).itemView).getText().toString());
    }

    /**
     * Knowledge gives each of its three titles its own header id and shows the title in the header
     * view.
     */
    static class Knowledge extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
        final List<String> titles = Arrays.asList("信号灯", "标志", "手势");

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return new FrameLayout(parent.getContext());
        }

        /**
         * A header id equal to the position makes every row start a new section; two rows with the
         * same id would share one header.
         */
        @Override
        public long getHeaderId(int position) {
            return position;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView title = new TextView(parent.getContext());
            title.setText(titles.get(position));
            return title;
        }
    }

    @Test
    public void eachKnowledgeSectionStartsWithItsHeaderAndTheTopOneSticks() {
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(RuntimeEnvironment.getApplication());
        // With one column each section takes a header row and one item row, so three items become
        // six grid rows.
        grid.setNumColumns(1);
        grid.setAdapter(new Knowledge());
        // The grid's adapter wraps Knowledge: the header of section i is at 2 * i and returns null
        // from getItem, its item at 2 * i + 1, so position 2 is the header of section 1 and
        // position 3 is 标志.
        assertEquals(6, grid.getAdapter().getCount());
        assertNull(grid.getAdapter().getItem(2));
        assertEquals("标志", grid.getAdapter().getItem(3));

        // Position 3 is 标志's item row, inside section 1, so 标志 sticks; position 4 is the header
        // row of section 2 (2 * 2), so 手势 takes over.
        grid.scrollChanged(3);
        assertEquals("标志", ((TextView) grid.getStickiedHeader()).getText().toString());
        grid.scrollChanged(4);
        assertEquals("手势", ((TextView) grid.getStickiedHeader()).getText().toString());
    }
}
