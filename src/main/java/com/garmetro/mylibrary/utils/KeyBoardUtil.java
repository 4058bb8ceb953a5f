/*
 * Hides or shows the soft keyboard for an EditText through InputMethodManager.
 */
package com.garmetro.mylibrary.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * @ClassName: KeyBoardUtil
 * @Description: 软键盘工具类
 */
public class KeyBoardUtil {
    /**
     * 收起软键盘
     */
    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so it acts only while the view is attached; flags 0
        // puts no restriction on hiding.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 让输入框取得焦点并弹出软键盘
     */
    public static void showKeyboard(EditText editText, Context context) {
        // The view must be focusable in both modes for requestFocus to succeed, and showSoftInput
        // acts only on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request the system may ignore, for example when a hardware
        // keyboard is attached.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
