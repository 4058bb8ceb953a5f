package com.dortazo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key pressed while the keyboard is up (before the keyboard
 * takes it), so the reply dialog can close itself.
 */
public class PreImeEditText extends EditText {
    private PreImeListener preImeListener;

    public PreImeEditText(Context context) {
        super(context);
    }

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreImeListener(PreImeListener preImeListener) {
        this.preImeListener = preImeListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && preImeListener != null) {
            preImeListener.callBack();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface PreImeListener {
        void callBack();
    }
}
