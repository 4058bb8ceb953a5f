package com.dortazo.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Star bar of the exam albums: shows a score as filled stars (half stars included).
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public void setStar(float star) {
        setRating(star);
    }
}
