/*
 * A RelativeLayout that inflates a MagicIndicator and a ProgressBar and uses the progress bar as a
 * page indicator for a ViewPager. setViewPager sets the bar maximum to the page count and keeps
 * progress at the current page plus one. It does this through a page listener, replacing any
 * listener registered by an earlier call.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dortazo.app.R;

import com.garmetro.yblayout.widget.magicindicator.MagicIndicator;

public class YbIndicator extends RelativeLayout {

    private MagicIndicator mIndicator;
    private ProgressBar mProgressBar;
    private ViewPager mViewPager;
    /**
     * The one page listener this view has registered, kept with its pager so it can be removed
     * later.
     */
    private ViewPager.OnPageChangeListener mPageListener;

    public YbIndicator(Context context) {
        this(context, null);
    }

    public YbIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YbIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.custom_indicator, this);
        mIndicator = findViewById(R.id.indicator);
        mProgressBar = findViewById(R.id.progress_indicator);
    }


    /**
     * 轮播图指示器 小于等于1张时不显示 大于1张时为progress style
     */
    public void setViewPager(ViewPager viewPager, int count, int selectedPos) {
        // With one page or none, the whole view is hidden.
        if (count <= 1) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
            mIndicator.setVisibility(GONE);
            mProgressBar.setMax(count);
            // Example: 5 pages with current item 2 shows progress 3 of 5.
            mProgressBar.setProgress(viewPager.getCurrentItem() + 1);
            // The listener added by the previous call is removed before a new one is added.
            if (mViewPager != null && mPageListener != null) {
                mViewPager.removeOnPageChangeListener(mPageListener);
            }
            mViewPager = viewPager;
            mPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Only page selection moves the bar; scroll callbacks are ignored.
                    mProgressBar.setProgress(position + 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(mPageListener);
        }
    }


}
