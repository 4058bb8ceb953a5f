/*
 * setData turns each model into a prebuilt ImageView, hands the list to a fresh PagerAdapter and
 * rebuilds one point per page; showPage then recolours the points and sets the caption whenever a
 * page is selected. Auto-play is a self-reposting Runnable that restartAutoPlay cancels and
 * reschedules; it is triggered by setData, setAutoPlayAble, attaching to a window and lifting a
 * finger, and stopped by touch-down and detaching. setAdapter must come before setData, because
 * pages are filled only inside setData.
 */
package com.garmetro.tips.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one ImageView page per model, filled by the adapter, with a row of points at
 * the bottom and an optional caption per page. With auto-play on and more than one page it moves
 * to the next page every few seconds, back to the first after the last, and holds while touched.
 */
public class BGABanner extends RelativeLayout {
    /**
     * Milliseconds between advances, and also the delay before the first one after any restart.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;
    private final TextView mTipTv;
    private boolean mAutoPlayAble;
    private int mPointColor = Color.WHITE;
    private Adapter mAdapter;
    private Delegate mDelegate;
    private final List<Object> mModels = new ArrayList<>();
    /**
     * Holds exactly one view per entry of mModels at the same index; the PagerAdapter reuses these
     * views instead of creating new ones.
     */
    private final List<View> mViews = new ArrayList<>();
    private List<String> mTips;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                // The modulo wraps to the first page: with 3 pages, index 2 moves to (2 + 1) % 3 =
                // 0. The task reposts itself only while there are at least two pages.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size(), true);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomParams.bottomMargin = dp2px(8);
        addView(bottom, bottomParams);

        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setSingleLine();
        mTipTv.setVisibility(GONE);
        bottom.addView(mTipTv);

        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mPointContainer);

        // Fires for swipes and auto-play alike, keeping points and caption in step with the
        // visible page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    private int dp2px(float dp) {
        // The result is truncated: 3 dp at density 2.75 is 8.25 and becomes 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    /**
     * The selected point in this colour ("#RRGGBB"), the others in it at 40 % opacity.
     */
    public void setPointDrawableColor(String color) {
        // Color.parseColor throws IllegalArgumentException on an unknown string; on success the
        // points are recoloured at once.
        mPointColor = Color.parseColor(color);
        showPage(mViewPager.getCurrentItem());
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * One page per model; tips, when given, is a caption per page.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends Object> models, @Nullable List<String> tips) {
        // Replaces all earlier state; a null models list gives zero pages and an empty pager. The
        // tips list is kept by reference, not copied.
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mTips = tips;
        mViews.clear();
        for (int i = 0; i < mModels.size(); i++) {
            final int position = i;
            final ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        // mDelegate is read at click time, so setDelegate can be called before or
                        // after setData.
                        mDelegate.onBannerItemClick(BGABanner.this, itemView, mModels.get(position), position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, itemView, mModels.get(i), i);
            }
            mViews.add(itemView);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                // destroyItem only detaches the view from the pager; mViews still holds it, so the
                // same view is added back when its page returns.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        mPointContainer.removeAllViews();
        // A single page gets no points, matching the auto-play rule that needs at least two pages.
        if (mViews.size() > 1) {
            for (int i = 0; i < mViews.size(); i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(6), dp2px(6));
                params.leftMargin = dp2px(3);
                params.rightMargin = dp2px(3);
                mPointContainer.addView(point, params);
            }
        }
        showPage(0);
        restartAutoPlay();
    }

    private void showPage(int position) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Unselected points keep the colour's RGB and take alpha 0x66 (102 of 255, about 40
            // %): white 0xFFFFFFFF becomes 0x66FFFFFF.
            dot.setColor(i == position ? mPointColor : (mPointColor & 0x00FFFFFF) | 0x66000000);
            mPointContainer.getChildAt(i).setBackground(dot);
        }
        // A page beyond the end of the tips list hides the caption rather than showing a stale
        // one.
        if (mTips != null && position < mTips.size()) {
            mTipTv.setText(mTips.get(position));
            mTipTv.setVisibility(VISIBLE);
        } else {
            mTipTv.setVisibility(GONE);
        }
    }

    private void restartAutoPlay() {
        // Removing first ensures repeated calls never leave two chains posting, which would double
        // the advance rate.
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlayAble && mViews.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is still passed on below, so the pager and item clicks keep working while
        // auto-play is paused.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlayTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    /**
     * Fills a page's view from its model.
     */
    public interface Adapter<V extends View, M> {
        /**
         * setData calls this through the raw type, so itemView is always an ImageView, and model
         * can be null when the models list contains null entries.
         */
        void fillBannerItem(BGABanner banner, V itemView, @Nullable M model, int position);
    }

    /**
     * Told when a page is clicked.
     */
    public interface Delegate {
        void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position);
    }
}
