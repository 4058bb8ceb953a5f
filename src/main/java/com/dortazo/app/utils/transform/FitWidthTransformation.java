/*
 * Picasso transformation that scales a bitmap uniformly so that its height corresponds to a fixed
 * dip-based size, then caps the resulting width at the screen width minus padding on both sides.
 */
package com.dortazo.app.utils.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.squareup.picasso.Transformation;

public class FitWidthTransformation implements Transformation {
    public static float MAX_WIDTH = 140;
    public static float PADDING = 15;
    @Override
    public Bitmap transform(Bitmap source) {
        // Do transformation here
        int oWidth = source.getWidth();
        int oHeight = source.getHeight();
        float staticWidth = ScreenUtils.dip2px(BaseApplication.getApplication(), MAX_WIDTH);
        float padding = ScreenUtils.dip2px(BaseApplication.getApplication(), PADDING);
        // This width keeps the aspect ratio when the height equals staticWidth. For example, a
        // 200x100 source with staticWidth of 420 px gives 840 px, which the check below may then
        // cap.
        int powerWidth = (int) (staticWidth * (oWidth*1.0d /oHeight));
        if (powerWidth > ScreenUtils.getScreenWidth(BaseApplication.getApplication())-(padding*2)){
            powerWidth = (int) (ScreenUtils.getScreenWidth(BaseApplication.getApplication())-(padding*2));
        }

        Matrix matrix = new Matrix();
        // One factor scales both axes, so the output height follows the possibly capped width.
        float ratio = (float)powerWidth/(float)(oWidth*1.0);
        matrix.postScale(ratio,ratio);

        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

        // Picasso's Transformation contract expects the source to be recycled when a different
        // bitmap is returned. createBitmap can hand back the source itself, which must not be
        // recycled.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Return a key that uniquely identifies your transformation.
        return "fit";
    }
}
