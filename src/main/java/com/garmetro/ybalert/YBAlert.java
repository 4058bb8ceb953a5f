/*
 * Builds and shows a dialog. AlertBuilder collects text styles, colors, corner radius, dim amount,
 * an optional custom view, animations and a click listener, and its create methods wrap it in a
 * YBAlert. show checks hasContent, then hands the builder to an AlertView and shows it through the
 * activity's support fragment manager. TextStyle holds the text, size, color and gravity for the
 * title, the message and both buttons, and the builder's convenience create methods fill in these
 * texts. The context must be an AppCompatActivity, because show casts it to reach the fragment
 * manager.
 */
package com.garmetro.ybalert;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationSet;

public class YBAlert {

    private AlertView alertView;
    private AlertBuilder builder;
    private Context context;

    /**
     * Private, so instances come only from the builder's create methods. The AlertView is made
     * once here and gets the builder only when show runs.
     */
    private YBAlert(Context context, AlertBuilder builder) {
        this.context = context;
        this.builder = builder;
        alertView = new AlertView();
    }

    public AlertView getAlertView() {
        return alertView;
    }

    /**
     * Returns false only when message, title, both button texts and subtitle are all empty and no
     * custom view is set; any one of them is enough. For example, a builder whose only text is a
     * left button text of OK gives true.
     */
    public boolean hasContent() {
        return !(TextUtils.isEmpty(this.builder.getMessageStyle().getText())
                && TextUtils.isEmpty(this.builder.getTitleStyle().getText())
                && TextUtils.isEmpty(this.builder.getRightButtonStyle().getText())
                && TextUtils.isEmpty(this.builder.getLeftButtonStyle().getText())
                && TextUtils.isEmpty(this.builder.getSubtitle())
                && (this.builder.getCustomView() == null));
    }

    /**
     * Returns null, not this, when there is nothing to show, so callers that chain on the result
     * must check for null. The builder is passed again on every call, so changes made to it after
     * create still appear.
     */
    public YBAlert show() {
        if (!hasContent()) {
            return null;
        }
        if (null != alertView) {
            alertView.setBuilder(builder);
            // The cast needs an AppCompatActivity; create enforces this, while the two createWith
            // methods rely on the caller to pass one.
            alertView.show(((AppCompatActivity) this.context).getSupportFragmentManager());
        }
        return this;
    }

    public static class AlertBuilder {

        private boolean cancelable;
        private String subtitle;
        private String message;
        private TextStyle titleStyle;
        private TextStyle messageStyle;
        private TextStyle leftButtonStyle;
        private TextStyle rightButtonStyle;
        private String textColor = "#111111";
        private float cornerRadius;
        private float dimAmount;
        private String dividerColor;
        private View customView;
        private OnAlertButtonClickListener clickListener;
        private AnimationSet showAnimation;
        private AnimationSet dismissAnimation;

        /**
         * With these defaults the alert has no text, a dim amount of 0.8, a corner radius of 3 and
         * cancelable on. A builder used as is therefore fails hasContent until some text or a
         * custom view is set.
         */
        public AlertBuilder() {
            subtitle = "";
            dimAmount = 0.8f;
            titleStyle = new TextStyle().applyTitleStyle();
            messageStyle = new TextStyle().applySmallStyle();
            leftButtonStyle = new TextStyle().applySmallButtonStyle();
            rightButtonStyle = new TextStyle().applyCompactStyle();
            cornerRadius = 3f;
            dividerColor = "#eeeeee";
            customView = null;
            clickListener = null;
            showAnimation = null;
            dismissAnimation = null;
            cancelable = true;
            message = "";
        }

        public AlertBuilder setCancelable(boolean isCancelable) {
            this.cancelable = isCancelable;
            return this;
        }

        public String getTextColor() {
            return textColor;
        }

        public OnAlertButtonClickListener getClickListener() {
            return clickListener;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public View getCustomView() {
            return customView;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public AnimationSet getShowAnimation() {
            return showAnimation;
        }

        public TextStyle getLeftButtonStyle() {
            return leftButtonStyle;
        }

        public String getDividerColor() {
            return dividerColor;
        }

        public TextStyle getMessageStyle() {
            return messageStyle;
        }

        public AnimationSet getDismissAnimation() {
            return dismissAnimation;
        }

        public TextStyle getRightButtonStyle() {
            return rightButtonStyle;
        }

        public String getMessage() {
            return message;
        }

        public TextStyle getTitleStyle() {
            return titleStyle;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public AlertBuilder setClickListener(OnAlertButtonClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public AlertBuilder setRightButtonStyle(TextStyle rightButtonStyle) {
            this.rightButtonStyle = rightButtonStyle;
            return this;
        }

        public AlertBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public AlertBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public float getDimAmount() {
            return dimAmount;
        }

        public AlertBuilder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public AlertBuilder setLeftButtonStyle(TextStyle leftButtonStyle) {
            this.leftButtonStyle = leftButtonStyle;
            return this;
        }

        /**
         * Accepts only an AppCompatActivity context and throws RuntimeException otherwise, which
         * keeps the cast in show from failing.
         */
        public YBAlert create(Context context) {
            if (context instanceof AppCompatActivity) {
                return new YBAlert(context, this);
            }
            throw new RuntimeException("需要AppCompatActivity 的 context");
        }

        /**
         * Writes the texts into the builder's own TextStyle objects, so they stay on this builder
         * and also appear in any later alert it creates.
         */
        public YBAlert createWithLeftButton(Context context, String title, String message, String leftButtonText) {
            titleStyle.setText(title);
            messageStyle.setText(message);
            leftButtonStyle.setText(leftButtonText);
            return new YBAlert(context, this);
        }

        public YBAlert createWithBothButtons(Context context, String title, String message, String leftButtonText, String rightButtonText) {
            titleStyle.setText(title);
            messageStyle.setText(message);
            leftButtonStyle.setText(leftButtonText);
            rightButtonStyle.setText(rightButtonText);
            return new YBAlert(context, this);
        }

    }

    /**
     * Both callbacks receive the AlertView that shows the alert.
     */
    public interface OnAlertButtonClickListener {
        void leftBtnClick(AlertView ACActionAlert);

        void rightBtnClick(AlertView ACActionAlert);
    }

    /**
     * Text plus its size, color and gravity. Each apply method sets these three values and returns
     * this, so it can be chained after the constructor.
     */
    public static class TextStyle {

        private int gravity;
        private String text;
        private int textSize;
        private String textColor = "#4a4a4a";

        /**
         * Starts with empty text and size 16, so a style counts as empty for hasContent until
         * setText is called.
         */
        public TextStyle() {
            gravity = 17;
            text = "";
            textSize = 16;
        }

        public TextStyle applySmallButtonStyle() {
            textColor = "#4a4a4a";
            gravity = 17;
            textSize = 15;
            return this;
        }

        public TextStyle applySmallStyle() {
            textColor = "#4a4a4a";
            gravity = 17;
            textSize = 15;
            return this;
        }

        public TextStyle applyCompactStyle() {
            textColor = "#4a4a4a";
            gravity = 17;
            textSize = 15;
            return this;
        }

        public TextStyle applyTitleStyle() {
            textColor = "#4a4a4a";
            gravity = 17;
            textSize = 16;
            return this;
        }

        public String getText() {
            return text;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getGravity() {
            return gravity;
        }

        public String getTextColor() {
            return textColor;
        }

        public TextStyle setText(String text) {
            this.text = text;
            return this;
        }
    }

    public static class DensityUtils {

        /**
         * Multiplies dp by the screen density and adds 0.5, so a caller that truncates to int gets
         * the nearest value: at density 2.0, 10.3 dp gives 21.1, which truncates to 21.
         */
        public static float dpToPx(float f, Context context) {
            return (f * context.getResources().getDisplayMetrics().density) + 0.5f;
        }
    }

}
