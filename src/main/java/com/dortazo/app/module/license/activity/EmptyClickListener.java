/*
 * An abstract click listener that re-declares onClick as abstract, so each subclass must write its
 * own handler.
 */
package com.dortazo.app.module.license.activity;

import android.view.View;

abstract class EmptyClickListener implements View.OnClickListener {

    @Override
    public abstract void onClick(View view);
}
