/*
 * A text span that draws and measures the text it covers with a given Typeface, and simulates bold
 * or italic when the paint asked for a style the new typeface lacks. Drawing and measuring both go
 * through the same helper, so measured widths match the drawn text.
 */
package com.dortazo.app.view.CustomFontTextView;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Description : 自定义字体的字体样式类
 */
public class CustomTypefaceSpan extends TypefaceSpan {
    /**
     * 字体类型
     */
    private final Typeface typeface;

    /**
     * 设置字体
     *
     * @param family 字体族名
     * @param type   字体
     */
    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    /**
     * 应用字体，并加粗和倾斜（如果需要）
     *
     * @param p  Paint
     * @param tf 字体
     */
    private static void applyTypeface(Paint p, Typeface tf) {
        int oldStyle;

        Typeface old = p.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // 获取字体的样式
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            // 不支持加粗，则使用代码加粗
            p.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // 不支持斜体，则使用代码斜体
            p.setTextSkewX(-0.25f);
        }

        p.setTypeface(tf);
    }

    /**
     * 绘制时调用
     *
     * @param ds TextPaint
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    /**
     * 测量尺寸时调用
     *
     * @param paint TextPaint
     */
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }
}
