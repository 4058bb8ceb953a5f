/*
 * A single-line, centred, end-ellipsized TextView title. It switches its text colour between the
 * selected and normal colours when the selection changes. It also reports where its text sits, in
 * the parent's coordinates, so indicators can fit the text rather than the whole view.
 */
package com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.garmetro.yblayout.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * A one-line, centred text title: the selected colour at rest on it, the normal colour otherwise.
 * Subclasses say how the colour (and size) changes while the pager moves.
 */
public abstract class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    /**
     * Both colours stay 0 until their setters run. The setters don't repaint the text, so a new
     * colour only shows at the next selection change.
     */
    protected int mNormalColor;
    protected int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected() {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected() {
        setTextColor(mNormalColor);
    }

    private int textWidth() {
        Rect bound = new Rect();
        String text = getText().toString();
        // This is the width of the glyphs' drawn bounds, not the view's width.
        getPaint().getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    private float textHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // The height spans the font's full top-to-bottom extent, whatever characters the text
        // holds.
        return metrics.bottom - metrics.top;
    }

    @Override
    public int getContentLeft() {
        // The text is centred in the view: left 100, width 120 and a text 50 wide give 100 + 60 -
        // 25 = 135, and getContentRight gives 185.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        return (int) (getTop() + getHeight() / 2f - textHeight() / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        return (int) (getTop() + getHeight() / 2f + textHeight() / 2);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
