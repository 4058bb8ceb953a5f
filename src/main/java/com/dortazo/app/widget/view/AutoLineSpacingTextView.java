/*
 * Sets a TextView's extra line spacing so that each line reaches a target height in dip for its
 * font size. The one-argument setTextSize takes the target from the static font-size table and
 * acts only for sizes listed there. The two-argument form takes the target as a parameter for any
 * size. Both reach TextView's private spacing field by reflection and then always apply the size
 * in dip, with lastSize skipping repeat work and lastLineSpacing carrying the previously added
 * spacing into the next computation.
 */
package com.dortazo.app.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 自动调节行间距使其适应字体大小
 */
public class AutoLineSpacingTextView extends AppCompatTextView {
    //保存了字体大小及其对应的行高
    public static HashMap<Integer, Integer> fontSizeMap = new HashMap<Integer, Integer>();
    public static HashMap<Object, Integer> viewMaps = new HashMap<Object, Integer>();

    /**
     * Size from the previous call; starts at 0 and is recorded even when the size is not in the
     * table, so a repeat call only reapplies the size.
     */
    public int lastSize;
    /**
     * Extra spacing in dip that this class last wrote into mSpacingAdd; subtracted back out so the
     * font's natural line height can be recovered.
     */
    public float lastLineSpacing;

    static {
        fontSizeMap.put(13, 21);
        fontSizeMap.put(14, 23);
        fontSizeMap.put(15, 24);
        fontSizeMap.put(16, 26);
        fontSizeMap.put(17, 27);
        fontSizeMap.put(18, 29);
        fontSizeMap.put(19, 31);
        fontSizeMap.put(20, 32);
        fontSizeMap.put(21, 34);
        fontSizeMap.put(22, 36);
        fontSizeMap.put(23, 37);
        fontSizeMap.put(24, 39);
    }

    public AutoLineSpacingTextView(Context context) {
        super(context);
        init();
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 7.3 dip at
        // density 2 gives 14.6 + 0.5 = 15.1, cast to 15.
        return (int) (dpValue * scale + 0.5f);
    }

    public AutoLineSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLineSpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static int fastRound(float f) {
        // Rounds half up by scaling into 24 fractional bits, adding one half and shifting back; +
        // binds before >>, so 2.5 becomes 41943040 + 8388608 = 50331648, and >> 24 gives 3.
        return (int) ((long) (f * (1 << 24)) + (1 << 23) >> 24);
    }

    public void init() {
        lastLineSpacing = 0;
        lastSize = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public void setTextSize(int size) {
        try {
            if (lastSize != size) {
                lastSize = size;
                if (fontSizeMap.containsKey(size)) {
                    int nextSize = fontSizeMap.get(size);
                    TextPaint paint = getPaint();
                    // The paint is sized first so the font metrics read below reflect the new
                    // size.
                    paint.setTextSize(dip2px(getContext(), size));
                    Field t = TextView.class.getDeclaredField("mSpacingAdd");
                    t.setAccessible(true);
                    // mSpacingAdd plus the font's recommended line spacing in px is the current
                    // line height, including any spacing added earlier.
                    float shr = (Float) t.get(this);
                    shr += paint.getFontMetricsInt(null) * 1f;
                    shr = fastRound(shr);//强制四舍五入
                    // Works out to nextSize minus (current height in dip minus lastLineSpacing),
                    // i.e. target minus natural height; e.g. at density 2 with 37 px, px2dip gives
                    // 19, and with size 16 and lastLineSpacing 0 the result is 26 - 16 - (19 - 0 -
                    // 16) = 7 dip, written as 14 px.
                    shr = nextSize - size - (px2dip(getContext(), shr) - lastLineSpacing - size);
                    t.set(this, dip2px(getContext(), shr));
                    lastLineSpacing = shr;
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs even when reflection throws or the size is not in the table, so the text size
            // is always applied; exceptions are swallowed.
            super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Same computation as the one-argument form, but maxSize is used directly as the target line
     * height in dip, without consulting the table.
     */
    public void setTextSize(int size, int maxSize) {
        try {
            if (lastSize != size) {
                lastSize = size;
                TextPaint paint = getPaint();
                paint.setTextSize(dip2px(getContext(), size));
                Field t = TextView.class.getDeclaredField("mSpacingAdd");
                t.setAccessible(true);
                float shr = (Float) t.get(this);
                shr += paint.getFontMetricsInt(null) * 1f;
                shr = fastRound(shr);//强制四舍五入
                shr = maxSize - size - (px2dip(getContext(), shr) - lastLineSpacing - size);
                t.set(this, dip2px(getContext(), shr));
                lastLineSpacing = shr;
            }
        } catch (Exception e) {
        } finally {
            super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }
}
