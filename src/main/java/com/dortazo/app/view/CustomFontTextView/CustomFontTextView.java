/*
 * A TextView subclass that, once built from XML attributes, swaps its typeface for the font
 * FontLoader reads from the app's assets.
 */
package com.dortazo.app.view.CustomFontTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description : 自定义字体的TextView
 */
@SuppressLint("AppCompatCustomView")
public class CustomFontTextView extends TextView {
    /**
     * xml中使用 CustomFontTextView 替代 TextView
     */
    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so that the XML setup is done first; FontLoader keeps no cache, so
        // every new view reads the font asset again.
        applyTypeface(context);
    }

    private void applyTypeface(Context context) {
        // 设置字体
        Typeface typeface = FontLoader.loadTypeface(context);
        setTypeface(typeface);
    }
}
