/*
 * Extends ExpandableListView with a group header that stays pinned over the top of the list and
 * can be tapped to expand or collapse its group. The list registers itself as its own scroll
 * listener. Each scroll maps the first visible row to a group and child, asks an
 * IDockingController adapter which of three states applies, then positions the header and marks it
 * visible or hidden. The header is not added as a child: onMeasure and onLayout size and place it
 * by hand, dispatchDraw paints it over the rows, and the touch methods test taps against its
 * bounds. No header appears until setDockingHeader supplies one.
 */
package com.dortazo.app.widget.dockingexpandable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.dortazo.app.widget.dockingexpandable.controller.IDockingController;
import com.dortazo.app.widget.dockingexpandable.controller.IDockingHeaderUpdateListener;

public class DockingExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View mDockingHeader;
    private int mDockingHeaderWidth;
    private int mDockingHeaderHeight;
    /**
     * Set only by updateDockingHeader; dispatchDraw and both touch methods act on the header only
     * while it is true.
     */
    private boolean mDockingHeaderVisible;
    /**
     * State code last returned by the adapter, starting at 1 (hidden); taps on the header are
     * consumed only in state 3.
     */
    private int mDockingHeaderState = 1;
    private IDockingHeaderUpdateListener mListener;

    /**
     * Raw screen coordinates of the last down and up touches on the header; the tap test compares
     * only y1 and y2.
     */
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

    public DockingExpandableListView(Context context){
        this(context, null);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DockingExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registering itself as the scroll listener is what keeps the header in step with
        // scrolling. AbsListView holds a single such listener, so setting another one elsewhere
        // would stop header updates.
        setOnScrollListener(this);
    }

    /**
     * Set docking header view and listener
     */
    public void setDockingHeader(View header, IDockingHeaderUpdateListener listener){
        this.mDockingHeader = header;
        this.mListener = listener;
    }

    /**
     * Does nothing unless the adapter implements IDockingController, leaving the previous state
     * and visibility in place. In states 2 and 3 the listener first binds the header to
     * groupPosition and its expanded state. The header is then measured and laid out with the
     * sizes cached in onMeasure.
     */
    private void updateDockingHeader(int groupPosition, int childPosition){
        if (getExpandableListAdapter() == null){
            return;
        }

        if (!(getExpandableListAdapter() instanceof IDockingController)){
            return;
        }

        mDockingHeaderState = ((IDockingController)getExpandableListAdapter())
                .getDockingState(groupPosition, childPosition);

        switch (mDockingHeaderState){
            case 1:
                // header hidden
                mDockingHeaderVisible = false;
                break;
            case 2:
                // header pushed up by the next group
                if (mListener != null){
                    mListener.onUpdate(mDockingHeader, groupPosition, isGroupExpanded(groupPosition));
                }

                // The header slides up with the first visible row: when that row's bottom is above
                // the header height, the header is shifted so both bottoms line up. For example, a
                // height of 60 and a row bottom of 40 give startY -20, so the header spans -20 to
                // 40; a bottom of 80 leaves it at 0.
                View firstView = getChildAt(0);

                int bottom = firstView.getBottom();
                int startY = 0;
                if (bottom < mDockingHeaderHeight) {
                    startY =  firstView.getBottom() - mDockingHeaderHeight;
                }

                if(mDockingHeader == null) return;
                mDockingHeader.measure(
                        MeasureSpec.makeMeasureSpec(mDockingHeaderWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(mDockingHeaderHeight, MeasureSpec.AT_MOST)
                );

                mDockingHeader.layout(0, startY, mDockingHeaderWidth, startY + mDockingHeaderHeight);

                mDockingHeaderVisible = true;

                break;
            case 3:
                // header docked at the top
                if (mListener != null){
                    mListener.onUpdate(mDockingHeader, groupPosition, isGroupExpanded(groupPosition));
                }

                if(mDockingHeader == null) return;
                mDockingHeader.measure(
                        MeasureSpec.makeMeasureSpec(mDockingHeaderWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(mDockingHeaderHeight, MeasureSpec.AT_MOST)
                );

                // The docked state pins the header to the top edge at its full measured size.
                mDockingHeader.layout(0, 0, mDockingHeaderWidth, mDockingHeaderHeight);

                mDockingHeaderVisible = true;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super places the header above the list rows.
        super.dispatchDraw(canvas);

        if (mDockingHeaderVisible){
            drawChild(canvas, mDockingHeader, getDrawingTime());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down touch inside the header is taken from the rows only in state 3, so onTouchEvent
        // receives the whole gesture. The hit test uses the header's own drawing rect, which lines
        // up with its docked position at the top left.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            if (mDockingHeaderVisible) {
                Rect rect = new Rect();
                mDockingHeader.getDrawingRect(rect);

                if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                    if (mDockingHeaderState == 3){
                        return true;
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mDockingHeader != null){
            // Resets the header to the top left after each layout pass; scrolling moves it again
            // through updateDockingHeader.
            mDockingHeader.layout(0, 0, mDockingHeaderWidth, mDockingHeaderHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mDockingHeader != null){
            // The header is measured with the list's own specs, and its measured size is cached
            // for the layout calls in updateDockingHeader and onLayout.
            measureChild(mDockingHeader, widthMeasureSpec, heightMeasureSpec);
            mDockingHeaderWidth = mDockingHeader.getMeasuredWidth();
            mDockingHeaderHeight = mDockingHeader.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Converts the flat index of the first visible row to a packed position; for a group row
        // the child part is -1.
        long flatPosition = getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(flatPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(flatPosition);
        updateDockingHeader(groupPosition, childPosition);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (mDockingHeaderVisible) {
            Rect rect = new Rect();
            mDockingHeader.getDrawingRect(rect);

            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Claims the down event when it lands on the header and records where it
                    // began, so the matching up event also comes here.
                    if (rect.contains((int)ev.getX(), (int)ev.getY())) {
                            x1 = ev.getRawX();
                            y1 = ev.getRawY();
                            return true;

                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // The group to toggle is the one owning the first visible row, which is the
                    // group shown in the docked header.
                    final long pos = getExpandableListPosition(getFirstVisiblePosition());
                    final int groupPos = ExpandableListView.getPackedPositionGroup(pos);
                    if (rect.contains((int) ev.getX(), (int) ev.getY())) {
                        if (mDockingHeaderState == 3){
                            x2 = ev.getRawX();
                            y2 = ev.getRawY();

                            // 两次的DOWN、UP间距
                            float moveDis = y1 > y2 ? y1 - y2 : y2 - y1;

                            if(moveDis < 5) {
                                if (isGroupExpanded(groupPos)) {
                                    collapseGroup(groupPos);
                                } else {
                                    expandGroup(groupPos);
                                }
                                return true;
                            }

                        }
                    }
                    break;
            }

            return super.onTouchEvent(ev);

        }

        return super.onTouchEvent(ev);
    }
}
