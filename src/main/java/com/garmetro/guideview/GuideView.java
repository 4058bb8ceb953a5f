/*
 * Dims the whole window, leaves a rounded rectangle clear around a target view and places an
 * explanation view next to it. GuideBuilder passes in the target, padding, corner radii,
 * explanation and listener, and then show adds this layer to the activity's decor view. Each
 * layout recomputes the hole from the window positions of the layer and the target, and puts the
 * explanation below the hole, or above it when it would run off the bottom. onDraw then paints
 * everything outside the hole, and a finished tap removes the layer and calls the dismiss
 * listener.
 */
package com.garmetro.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortazo.app.R;
import com.garmetro.guideview.component.CustomGuideView;

/**
 * A dimmed layer over the whole activity with a lit hole around the target and the explanation
 * under the target (above it when there is no room below). A tap anywhere takes it away.
 */
public class GuideView extends FrameLayout {

    public interface OnGuideDismissListener {
        void dismiss();
    }

    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF hole = new RectF();
    private View target;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private float cornerX;
    private float cornerY;
    private CustomGuideView component;
    private OnGuideDismissListener dismissListener;

    public GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; without this line the dim layer and the hole would
        // never be painted.
        setWillNotDraw(false);
        dimPaint.setColor(Color.parseColor("#B3000000"));
    }

    void setTarget(View target, int left, int top, int right, int bottom, float cornerX, float cornerY) {
        this.target = target;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        this.cornerX = cornerX;
        this.cornerY = cornerY;
    }

    void setComponent(CustomGuideView component) {
        this.component = component;
        // With no explanation view nothing is added, and onLayout then leaves out the placement
        // step.
        if (component != null && component.getView() != null) {
            addView(component.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    void setOnGuideDismissListener(OnGuideDismissListener listener) {
        this.dismissListener = listener;
    }

    void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A layer that is already attached is not added again, so calling show twice still leaves
        // a single layer.
        if (getParent() == null) {
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Once removed, the layer has no parent, so a second dismiss does nothing and the listener
        // is called only once per show.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        // Every event is consumed, so touches never reach the views underneath, the lit target
        // included.
        return true;
    }

    private void updateHole() {
        hole.setEmpty();
        if (target == null) {
            return;
        }
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        // The hole is in this view's own coordinates. With the target at (100, 300) in the window,
        // this layer at (0, 0) and all padding 10, the hole runs from (90, 290) to (110 + width,
        // 310 + height).
        float left = at[0] - own[0];
        float top = at[1] - own[1];
        hole.set(left - paddingLeft, top - paddingTop,
                left + target.getWidth() + paddingRight, top + target.getHeight() + paddingBottom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateHole();
        // The hole is left empty when no target is set, so nothing is placed then.
        if (component == null || component.getView() == null || hole.isEmpty()) {
            return;
        }
        View view = component.getView();
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // The view is centred under the hole and then held inside the layer. With a hole centred
        // at x = 1000, a view 300 px wide and a layer 1080 px wide, 850 is cut to 780; a view
        // wider than the layer starts at 0.
        int x = (int) Math.max(0, Math.min(hole.centerX() - width / 2f, getWidth() - width));
        int y = (int) hole.bottom;
        // When the view would pass the bottom edge it goes above the hole instead, but never above
        // the top edge.
        if (y + height > getHeight()) {
            y = (int) Math.max(0, hole.top - height);
        }
        view.layout(x, y, x + width, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        if (!hole.isEmpty()) {
            // target is set here, because the hole is only non-empty when there is a target. A
            // missing tag or Rectangle cuts the rounded hole; any other tag value leaves the path
            // empty, so the whole layer is dimmed.
            Object type = target.getTag(R.id.tag_light_type);
            if (type == null || type == LightType.Rectangle) {
                path.addRoundRect(hole, cornerX, cornerY, Path.Direction.CW);
            }
        }
        // Inverse winding fills everything outside the path, which is what leaves the hole clear.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, dimPaint);
        super.onDraw(canvas);
    }
}
