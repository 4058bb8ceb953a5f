package com.garmetro.ybnoticeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A short notice line shown on top of a container's content and taken away again after a while.
 * NoticeTip puts one into the container given to it.
 */
public class NoticeView extends TextView {

    /** How long a notice stays, in ms. */
    static final long SHOW_TIME = 2000;

    public NoticeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(14);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(padding / 2f);
        setBackground(background);
    }

    public static class NoticeTip {
        private final Context context;
        private ViewGroup container;
        private int margin;
        private CharSequence text;

        public NoticeTip(Context context) {
            this.context = context;
        }

        /**
         * The notice goes in as the container's first child, {@code margin} px from its edges.
         */
        public NoticeTip setContainer(ViewGroup container, int margin) {
            this.container = container;
            this.margin = margin;
            return this;
        }

        public NoticeTip setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public void show() {
            if (container == null) {
                return;
            }
            final NoticeView view = new NoticeView(context);
            view.setText(text);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            container.addView(view, 0, params);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            }, SHOW_TIME);
        }
    }
}
