/*
 * Base dialog fragment that builds a full-window dialog from a subclass's layout, colour, dim
 * strength and touch settings. onCreate picks the no-title theme, onCreateView inflates
 * getLayoutRes and wires outside-touch and key handling, onViewCreated hands the root to
 * setupViews, and onStart paints the window background tinted by getDimAmount. show adds the
 * fragment through a transaction that tolerates saved state.
 */
package com.garmetro.tips;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment  extends DialogFragment {
    public abstract float getDimAmount();

    public abstract String getBackgroundColor();

    public abstract boolean isCanceledOnTouchOutside();

    public abstract void setupViews(ViewGroup view);

    @LayoutRes
    public abstract int getLayoutRes();

    public BaseDialogFragment() {
    }

    private String formatAlphaHex(int alpha) {
        // Padding with two zeros and keeping the last two characters always gives two hex digits,
        // e.g. 5 becomes "05".
        String hex = "00" + Integer.toHexString(alpha);
        return hex.substring(hex.length() - 2, hex.length());
    }

    private String getColorWithAlpha() {
        // Example: dim 0.4 gives (int)(255*0.4)=102, hex "66", so "#000000" becomes "#66000000";
        // the background must be a six-digit "#RRGGBB" string for parseColor to accept the result.
        String alphaString = formatAlphaHex((int) (255 * getDimAmount()));
        return getBackgroundColor().replace("#", ("#" + alphaString));
    }

    private void applyWindowStyle() {
        Window window = getDialog().getWindow();
        int bgColor = Color.parseColor(getColorWithAlpha());
        window.getDecorView().setBackgroundColor(bgColor);
        window.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window's own dimming is turned off because the tinted decor background already
        // supplies the shade.
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.tips_dialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
                // Back is consumed when the dialog is not cancelable from outside, so it only
                // closes dialogs that are; every other key is consumed as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !isCanceledOnTouchOutside();
                }
                return true;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowStyle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews((ViewGroup) view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Resets the support DialogFragment's private mDismissed and mShownByMe flags by
            // reflection; if this fails the exception is only printed and the add still goes
            // ahead.
            Class dialogFragmentClass = Class.forName("android.support.v4.app.DialogFragment");

            Field dismissedField = dialogFragmentClass.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);

            Field shownByMeField = dialogFragmentClass.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Allowing state loss avoids the exception a normal commit throws after the host has saved
        // its state.
        transaction.commitAllowingStateLoss();
    }
}
