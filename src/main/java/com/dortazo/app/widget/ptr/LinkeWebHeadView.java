/*
 * Pull-to-refresh header with a status title, a second text line set by callers, and a
 * WindmillDrawable on an ImageView. While a finger drags in the prepare state, each position
 * change rotates the drawable by the pixels moved, and the title swaps when the pull crosses the
 * refresh offset. Refresh begin shows the loading title and starts the drawable. Completion shows
 * the done title, and reset restores the pull title and stops the drawable. The image view is
 * hidden at setup, so the drawable is driven without being shown.
 */
package com.dortazo.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class LinkeWebHeadView extends FrameLayout implements PtrUIHandler {

    private LayoutInflater inflater;
    private ViewGroup headView;
    private ImageView ivWindmill;
    private TextView tvHeadTitle;
    /**
     * Second text line set only through setHeadText; no PtrUIHandler callback writes to it.
     */
    private TextView tvHeadText;
    private WindmillDrawable drawable;

    public LinkeWebHeadView(Context context) {
        this(context, null);
    }

    public LinkeWebHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkeWebHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        headView = (ViewGroup) inflater.inflate(R.layout.layout_linkeweb_ptr_head, this, true);
        ivWindmill = headView.findViewById(R.id.ivWindmill);
        tvHeadTitle = headView.findViewById(R.id.tvHeadTitle);
        tvHeadText = headView.findViewById(R.id.tvHeadText);
        // The ImageView starts GONE and nothing in this class makes it visible, yet the drawable
        // below is still created, rotated, started and stopped.
        ivWindmill.setVisibility(View.GONE);
        drawable = new WindmillDrawable(context, ivWindmill);
        ivWindmill.setImageDrawable(drawable);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Signed delta: a downward pull turns the drawable one way and an upward move turns it
            // back. The invalidate call redraws this header.
            drawable.postRotation(currentPos - lastPos);
            invalidate();
        }
        // Fires only on the move that crosses the threshold. Example with an offset of 150: 160 to
        // 140 shows the pull text, and 150 to 170 shows the release text; a move that lands
        // exactly on 150 changes nothing.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                tvHeadTitle.setText("下拉更新");
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                tvHeadTitle.setText("松开更新");
            }
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tvHeadTitle.setText("加载中...");
        drawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Stopping the drawable is left to onUIReset; this callback only clears the view animation
        // and sets the done title.
        ivWindmill.clearAnimation();
        tvHeadTitle.setText("更新完成");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tvHeadTitle.setText("下拉更新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        tvHeadTitle.setText("下拉更新");
        drawable.stop();
    }

    public void setHeadText(String headStr) {
        // findViewById returns null when the layout has no view with that id, and in that case the
        // guard makes this call do nothing.
        if (tvHeadText != null) {
            tvHeadText.setText(headStr);
        }
    }

}
