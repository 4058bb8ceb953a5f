package com.garmetro.tips;

import android.content.Context;
import android.support.constraint.ConstraintLayout;

public class FloatView extends ConstraintLayout {

    /**
     * Only subclasses or same-package code can call this.
     */
    protected FloatView(Context context) {
        super(context);
    }

}
