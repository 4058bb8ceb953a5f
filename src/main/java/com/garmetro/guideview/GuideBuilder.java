package com.garmetro.guideview;

import android.app.Activity;
import android.view.View;

import com.garmetro.guideview.component.CustomGuideView;

/**
 * Collects the target, its explanation and the sizes, builds the GuideView and shows it over the
 * activity.
 */
public class GuideBuilder {
    private final Activity activity;
    private View target;
    private CustomGuideView component;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private float cornerX;
    private float cornerY;
    private GuideView.OnGuideDismissListener dismissListener;
    private GuideView guideView;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Space in px between the target's edges and the edges of the lit hole.
     */
    public GuideBuilder setTargetPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        return this;
    }

    public GuideBuilder addComponent(View target, CustomGuideView component) {
        this.target = target;
        this.component = component;
        return this;
    }

    /**
     * Corner radii in px (x, y) of the lit rectangle.
     */
    public GuideBuilder setSize(float cornerX, float cornerY) {
        this.cornerX = cornerX;
        this.cornerY = cornerY;
        return this;
    }

    public GuideView build() {
        guideView = new GuideView(activity);
        guideView.setTarget(target, paddingLeft, paddingTop, paddingRight, paddingBottom, cornerX, cornerY);
        guideView.setComponent(component);
        guideView.setOnGuideDismissListener(dismissListener);
        return guideView;
    }

    /**
     * Also reaches a view already built.
     */
    public GuideBuilder setOnDismissListener(GuideView.OnGuideDismissListener listener) {
        dismissListener = listener;
        if (guideView != null) {
            guideView.setOnGuideDismissListener(listener);
        }
        return this;
    }

    public void show() {
        if (guideView == null) {
            build();
        }
        guideView.show(activity);
    }
}
