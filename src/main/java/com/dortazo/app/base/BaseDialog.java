/*
 * Abstract Dialog base that stores the creating Context in mContext for subclasses and declares
 * init() for them to implement. It also carries a ButterKnife Unbinder field. In onCreate the
 * dialog registers itself as its own dismiss listener, so subclasses override the empty onDismiss
 * to react to dismissal. Each constructor passes its arguments to Dialog and records the context.
 */
package com.dortazo.app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import butterknife.Unbinder;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    protected Context mContext;
    protected Unbinder mUnbinder;

    public BaseDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog keeps a single dismiss listener, so a caller that sets another one later replaces
        // this registration.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }
}
