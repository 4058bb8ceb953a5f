/*
 * A horizontal strip of title views from a CommonNavigatorAdapter, with the adapter's indicator in
 * a layer of its own, driven by page events (a position plus an offset) passed in from outside.
 * init inflates one of two layouts and rebuilds every child. onLayout then measures each title
 * into PositionData, hands the list to the indicator and replays the last scroll state.
 * dispatchScrolled updates title colours, selection, the indicator and the scroll position
 * together. The selection changes only when the offset is exactly 0.
 */
package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garmetro.yblayout.R$id;
import com.garmetro.yblayout.R$layout;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from the adapter with the adapter's indicator under it. In adjust mode the
 * titles share the width equally; otherwise they keep their own width and the row scrolls to keep
 * the selected title in the middle.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;

    /**
     * Null when the inflated layout has no view with that id, which is why dispatchScrolled checks
     * it.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    /**
     * The indicator is handed this same list object, so it is cleared and refilled in place and
     * never replaced.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    /**
     * The page last reported by onPageSelected; init applies it again to freshly built titles.
     */
    private int mCurrentIndex;
    // The title last told onSelected, -1 for none.
    private int mSelectedIndex = -1;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    // The last scroll state, applied again once the titles are laid out.
    private int mLastPosition;
    private float mLastOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        // The strip is rebuilt at once, so the adapter must be ready to answer getCount and
        // getTitleView when it is set.
        init();
    }

    /**
     * Takes effect on the next notifyDataSetChanged.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * Builds the titles and the indicator again from the adapter, keeping the selected page.
     */
    public void notifyDataSetChanged() {
        init();
    }

    private void init() {
        removeAllViews();
        // Inflating with this view as root attaches the layout's children here; removeAllViews
        // first keeps repeated calls from stacking layouts.
        LayoutInflater.from(getContext()).inflate(mAdjustMode ? R$layout.pager_navigator_layout_no_scroll : R$layout.pager_navigator_layout, this);
        mScrollView = findViewById(R$id.scroll_view);
        mTitleContainer = findViewById(R$id.title_container);
        mIndicatorContainer = findViewById(R$id.indicator_container);
        mPositionDataList.clear();
        mIndicator = null;
        // Resetting this lets the next offset-0 dispatch call onSelected on the new title views
        // even when the index has not changed.
        mSelectedIndex = -1;
        if (mAdapter == null) {
            // Without an adapter, the containers exist but stay empty.
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // The cast requires every title from the adapter to be a View; anything else throws
            // ClassCastException.
            mTitleContainer.addView((View) titleView, lp);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        // An indicator that is not a View still receives position data and scroll events, but it
        // is not placed in the layout.
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Applies the kept page to the new titles; scrolling and indicator placement catch up in
        // onLayout once the titles have bounds.
        dispatchScrolled(mCurrentIndex, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // Titles have bounds only after layout, so position data is measured again on every layout
        // pass.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // Replays the last event so the indicator and the scroll position match the new bounds
        // when title widths change.
        dispatchScrolled(mLastPosition, mLastOffset);
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View view = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = view.getLeft();
            data.mTop = view.getTop();
            data.mRight = view.getRight();
            data.mBottom = view.getBottom();
            // Bounds come from getLeft and the other getters, so they are in the title container's
            // coordinates; a title that cannot report its text bounds uses its full bounds as
            // content.
            if (view instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView titleView = (IMeasurablePagerTitleView) view;
                data.mContentLeft = titleView.getContentLeft();
                data.mContentTop = titleView.getContentTop();
                data.mContentRight = titleView.getContentRight();
                data.mContentBottom = titleView.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        dispatchScrolled(position, positionOffset);
    }

    /**
     * While the pager settles, its scroll events move the titles there; at rest (or with no pager)
     * the selection is applied at once.
     */
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // While the pager is still moving, its scroll events reach this index by themselves,
            // so only an idle call is applied here.
            dispatchScrolled(position, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    private void dispatchScrolled(int position, float offset) {
        mLastPosition = position;
        mLastOffset = offset;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
            // Every title is set on each event. For example, position 2 with offset 0.3 calls
            // onLeave(0.3) on title 2, onEnter(0.3) on title 3, and onLeave(1) on all the others.
            if (i == position) {
                titleView.onLeave(offset);
            } else if (i == position + 1) {
                titleView.onEnter(offset);
            } else {
                titleView.onLeave(1f);
            }
        }
        // The selection changes only when the pager rests exactly on a title, and once per new
        // index; the count check skips a position with no title, such as a kept index after the
        // adapter shrank.
        if (offset == 0f && position != mSelectedIndex && position < count) {
            for (int i = 0; i < count; i++) {
                IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
                if (i == position) {
                    titleView.onSelected();
                } else {
                    titleView.onDeselected();
                }
            }
            mSelectedIndex = position;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, offset);
        }
        if (mScrollView != null && !mPositionDataList.isEmpty()) {
            int last = mPositionDataList.size() - 1;
            // Clamping to the last title keeps both lookups in range, so at the last page the
            // centre stays on that title.
            PositionData current = mPositionDataList.get(Math.min(position, last));
            PositionData next = mPositionDataList.get(Math.min(position + 1, last));
            // With centres at 100 and 300 and offset 0.5 the centre is 200; a 300 px wide view
            // scrolls to 50, and HorizontalScrollView clamps values past either end.
            float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * offset;
            mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
        }
    }
}
