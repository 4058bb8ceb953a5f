package com.garmetro.guideview.component;

import android.view.View;

/**
 * A guide's explanation: any view, placed beside the lit target.
 */
public class CustomGuideView {
    private final View view;

    public CustomGuideView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
