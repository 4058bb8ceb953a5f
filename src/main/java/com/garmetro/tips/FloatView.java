package com.garmetro.tips;

import android.support.constraint.ConstraintLayout;

public class FloatView extends ConstraintLayout {

    /**
     * Only subclasses or same-package code can call this, and it passes a null Context.
     */
    protected FloatView() {
        super(null);
    }

}
