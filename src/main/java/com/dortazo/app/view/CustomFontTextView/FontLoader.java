package com.dortazo.app.view.CustomFontTextView;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Description : 字体加载器
 */
public class FontLoader {
    /**
     * 保存字体的文件夹（assets 下）
     */
    private static final String DIR_FONTS = "fonts/";

    /**
     * 加载字体
     *
     * @param context Context
     * @return 字体类型
     */
    public static Typeface loadTypeface(Context context) {
        // Creates a new Typeface from the asset on every call. Nothing is cached here.
        return Typeface.createFromAsset(context.getAssets(), DIR_FONTS +
                "garmetro-Regular.otf");
    }


}
