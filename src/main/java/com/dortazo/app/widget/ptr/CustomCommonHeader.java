/*
 * Animates the pull-to-refresh header of a PtrFrameLayout through one ImageView. While the user
 * drags, the pull distance picks a frame from a fixed list of drawables, so the image advances as
 * the header nears the refresh offset. Once refreshing starts, the image becomes an animation
 * drawable that is started. The isStartPull flag links the callbacks: prepare and reset set it,
 * refresh begin clears it, and position tracking swaps frames only while it is set.
 */
package com.dortazo.app.widget.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortazo.app.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header that steps through dot frames while pulling
 * and plays a dot animation while refreshing.
 */
public class CustomCommonHeader extends FrameLayout implements PtrUIHandler {

    private ImageView ivDot;
    /**
     * False until the first onUIRefreshPrepare or onUIReset, so position changes before then leave
     * the image alone.
     */
    private boolean isStartPull;
    /**
     * Thirty frames in display order. The pull distance is split evenly across them, so adding or
     * removing entries changes how many pixels each frame covers.
     */
    private final int[] dots = {R.drawable.warter_1_1, R.drawable.warter_1_2, R.drawable.warter_1_3
            , R.drawable.warter_1_4, R.drawable.warter_1_5, R.drawable.warter_1_6, R.drawable.warter_1_7
            , R.drawable.warter_1_8, R.drawable.warter_1_9, R.drawable.warter_1_10, R.drawable.warter_1_11
            , R.drawable.warter_1_12, R.drawable.warter_1_13, R.drawable.warter_1_14, R.drawable.warter_1_15
            , R.drawable.warter_1_16, R.drawable.warter_1_17, R.drawable.warter_1_18, R.drawable.warter_1_19
            , R.drawable.warter_1_20, R.drawable.warter_1_21, R.drawable.warter_1_23, R.drawable.warter_1_24
            , R.drawable.warter_1_25, R.drawable.warter_1_26, R.drawable.warter_1_27, R.drawable.warter_1_28
            , R.drawable.warter_1_29, R.drawable.warter_1_30, R.drawable.warter_1_31};

    public CustomCommonHeader(Context context) {
        super(context);
        initViews(null);
    }

    public CustomCommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public CustomCommonHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    protected void initViews(AttributeSet attr) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_common_ptr_header, this);
        ivDot = header.findViewById(R.id.ivDot);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        // Pixels of pull per frame, from integer division. Example: an offset of 300 over the 30
        // frames gives 10, so a position of 155 shows dots[15].
        int average = mOffsetToRefresh / dots.length;
        if (currentPos < mOffsetToRefresh && isStartPull) {
            int position = currentPos / average;
            // Rounding the step down can push the index to the array length. Example: an offset of
            // 310 still gives a step of 10, so a position of 305 yields 30, which is clamped to
            // 29.
            position = position >= dots.length ? dots.length - 1 : position;
            ivDot.setImageResource(dots[position]);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Clearing the flag stops onUIPositionChange from overwriting the running animation with a
        // still frame while the header sits at the refresh position.
        isStartPull = false;
        ivDot.setImageResource(R.drawable.anim_dot);
        // The cast requires R.drawable.anim_dot to load as an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        final AnimationDrawable drawable = (AnimationDrawable) ivDot.getDrawable();
        drawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ivDot.clearAnimation();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        isStartPull = true;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        ivDot.clearAnimation();
        // Re-arms frame tracking so the next pull steps through the dots again.
        isStartPull = true;
    }
}
