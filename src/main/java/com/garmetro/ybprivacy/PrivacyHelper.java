/*
 * Shows a non-cancellable agreement dialog until the user accepts, and keeps the answer as a flag
 * in private SharedPreferences. Setting the callback checks the flag and shows the dialog while it
 * is unset. The buttons get their own listeners once the dialog is showing. Accepting saves the
 * flag, closes the dialog and calls onAgree. Declining stores false and calls onDisagree, and the
 * dialog stays open. The message is built from HTML, and its links become spans that report to the
 * callback instead of opening a URL.
 */
package com.garmetro.ybprivacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 隐私协议弹窗：未同意过时显示，用户的选择保存后交给回调。
 * 文案为字符串 yb_privacy（%1$s 为应用名），其中 href 为 privacy / agreement 的链接分别打开隐私政策、用户协议。
 */
public class PrivacyHelper {

    /**
     * The flag defaults to false, so a first run counts as not agreed.
     */
    private static final String PREFS_NAME = "yb_privacy";
    private static final String KEY_AGREED = "privacy_agreed";
    private static final String LINK_PRIVACY = "privacy";
    private static final String LINK_AGREEMENT = "agreement";

    private final Activity activity;
    private final String appName;
    private final int color;
    /**
     * This may stay null, and the button and link handlers check it before calling.
     */
    private DeviceIdUtils.PrivacyCallback callback;
    private AlertDialog dialog;

    public PrivacyHelper(Activity activity, String appName, int color) {
        this.activity = activity;
        this.appName = appName;
        this.color = color;
    }

    /**
     * 设置回调；尚未同意时随即弹出隐私协议
     */
    public void setCallback(DeviceIdUtils.PrivacyCallback callback) {
        // The callback is stored before show() so the dialog's handlers can reach it.
        this.callback = callback;
        if (!isAgreed()) {
            show();
        }
    }

    /**
     * @return 用户是否已同意隐私协议
     */
    public boolean isAgreed() {
        return getPrefs().getBoolean(KEY_AGREED, false);
    }

    /**
     * 保存"已同意"并关闭弹窗
     */
    public void confirmAgreement() {
        getPrefs().edit().putBoolean(KEY_AGREED, true).apply();
        dismiss();
    }

    /**
     * Clearing the field lets a later show() build a fresh dialog.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private SharedPreferences getPrefs() {
        return activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void show() {
        // Because && binds tighter than ||, this returns when a dialog is already showing or when
        // the activity is finishing.
        if (dialog != null && dialog.isShowing() || activity.isFinishing()) {
            return;
        }
        // Null listeners still create both buttons. The real handlers are attached in onShow,
        // because a listener set here would close the dialog on every click.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage(buildMessage())
                .setCancelable(false)
                .setPositiveButton("同意", null)
                .setNegativeButton("不同意", null)
                .create();
        // Together with setCancelable(false), this stops back presses and outside taps from
        // closing the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // 按钮自行处理点击，"不同意"时弹窗保持显示
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before the callback runs, so isAgreed() already
                        // returns true inside onAgree.
                        confirmAgreement();
                        if (callback != null) {
                            callback.onAgree();
                        }
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPrefs().edit().putBoolean(KEY_AGREED, false).apply();
                        if (callback != null) {
                            callback.onDisagree();
                        }
                    }
                });
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null) {
                    // Without a movement method, the clickable spans in the message don't respond
                    // to taps.
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
        dialog.show();
    }

    /**
     * 协议文案：把文案中的链接换成回调
     */
    private CharSequence buildMessage() {
        String html = activity.getString(R$string.yb_privacy, appName);
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        // getSpans returns an array, so spans can be removed and added while looping over it.
        for (URLSpan urlSpan : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            final String link = urlSpan.getURL();
            // The URL span is removed so the default URL handling doesn't run, and the new span
            // covers the same range.
            text.removeSpan(urlSpan);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback == null) {
                        return;
                    }
                    // Links other than these two values do nothing.
                    if (LINK_PRIVACY.equals(link)) {
                        callback.onPrivacyPolicyClick();
                    } else if (LINK_AGREEMENT.equals(link)) {
                        callback.onUserAgreementClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Link text takes the given colour and is not underlined.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
