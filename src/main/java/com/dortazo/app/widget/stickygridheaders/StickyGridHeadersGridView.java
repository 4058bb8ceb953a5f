package com.dortazo.app.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView whose items are grouped in sections: each section starts on a new row with its header
 * spanning the row (the header cell plus empty cells to the row end), and the header of the
 * section at the top stays drawn over the grid while that section scrolls. A section of n items
 * in one column thus takes n + 1 grid positions.
 */
public class StickyGridHeadersGridView extends GridView {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FILLER = 1;
    private static final int TYPE_ITEM = 2;

    /** No initializer: GridView's constructor sets it from the layout before this class's fields are set up. */
    private int numColumns;
    private StickyGridHeadersSimpleAdapter delegate;
    private final WrapperAdapter wrapper = new WrapperAdapter();
    private View stickiedHeader;
    private int stickiedSection = -1;
    private boolean drawBackgroundLine;
    private final Paint linePaint = new Paint();
    private OnScrollListener scrollListener;
    private final DataSetObserver delegateObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            wrapper.rebuild();
        }
    };

    public StickyGridHeadersGridView(Context context) {
        this(context, null);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        linePaint.setStrokeWidth(1);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /** The listener hears later scrolls only; unlike a plain GridView it is not called at once on being set. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setNumColumns(int columns) {
        super.setNumColumns(columns);
        if (columns > 0) {
            numColumns = columns;
            if (wrapper != null) {
                wrapper.rebuild();
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (delegate != null) {
            delegate.unregisterDataSetObserver(delegateObserver);
        }
        delegate = (StickyGridHeadersSimpleAdapter) adapter;
        if (delegate != null) {
            delegate.registerDataSetObserver(delegateObserver);
        }
        wrapper.rebuild();
        super.setAdapter(wrapper);
    }

    /** Draws a line under the stickied header. */
    public void drawBackgroundLine(boolean draw) {
        drawBackgroundLine = draw;
        invalidate();
    }

    /** The header drawn at the top, or null before the first scrollChanged. */
    public View getStickiedHeader() {
        return stickiedHeader;
    }

    /** Finds the section of the first visible grid position and makes its header the stickied one. */
    public void scrollChanged(int firstVisibleItem) {
        if (delegate == null || wrapper.rows.isEmpty()) {
            stickiedHeader = null;
            return;
        }
        int pos = Math.max(0, Math.min(firstVisibleItem, wrapper.rows.size() - 1));
        int section = wrapper.rows.get(pos)[1];
        if (section != stickiedSection || stickiedHeader == null) {
            View header = delegate.getHeaderView(wrapper.sectionStarts.get(section),
                    section == stickiedSection ? stickiedHeader : null, this);
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            stickiedHeader = header;
            stickiedSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickiedHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickiedHeader.layout(0, 0, stickiedHeader.getMeasuredWidth(), stickiedHeader.getMeasuredHeight());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (stickiedHeader != null && getChildCount() > 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            stickiedHeader.draw(canvas);
            if (drawBackgroundLine) {
                float y = stickiedHeader.getMeasuredHeight();
                canvas.drawLine(0, y, stickiedHeader.getMeasuredWidth(), y, linePaint);
            }
            canvas.restore();
        }
    }

    /**
     * Grid positions: per section a header cell, fillers to the row end, the section's items and
     * fillers to the row end. Each row entry is {type, section, delegate position}.
     */
    private class WrapperAdapter extends BaseAdapter {
        final List<int[]> rows = new ArrayList<>();
        final List<Integer> sectionStarts = new ArrayList<>();

        void rebuild() {
            rows.clear();
            sectionStarts.clear();
            if (delegate != null) {
                int count = delegate.getCount();
                int section = -1;
                for (int i = 0; i < count; i++) {
                    if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1)) {
                        padRow(section);
                        section++;
                        sectionStarts.add(i);
                        rows.add(new int[]{TYPE_HEADER, section, i});
                        padRow(section);
                    }
                    rows.add(new int[]{TYPE_ITEM, section, i});
                }
                padRow(section);
            }
            notifyDataSetChanged();
        }

        private void padRow(int section) {
            while (rows.size() % Math.max(numColumns, 1) != 0) {
                rows.add(new int[]{TYPE_FILLER, section, -1});
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            int[] row = rows.get(position);
            return row[0] == TYPE_ITEM ? delegate.getItem(row[2]) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2 + (delegate != null ? delegate.getViewTypeCount() : 1);
        }

        @Override
        public int getItemViewType(int position) {
            int[] row = rows.get(position);
            if (row[0] != TYPE_ITEM) {
                return row[0];
            }
            int type = delegate.getItemViewType(row[2]);
            return type < 0 ? type : TYPE_ITEM + type;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position)[0] == TYPE_ITEM;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] row = rows.get(position);
            if (row[0] == TYPE_ITEM) {
                return delegate.getView(row[2], convertView, parent);
            }
            if (row[0] == TYPE_HEADER) {
                return delegate.getHeaderView(row[2], convertView, parent);
            }
            View filler = convertView != null ? convertView : new FrameLayout(getContext());
            filler.setLayoutParams(new AbsListView.LayoutParams(1, 1));
            return filler;
        }
    }
}
