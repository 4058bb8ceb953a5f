/*
 * Draws the bitmap, then draws the public overlay drawable on top when it is set, using whatever
 * bounds the overlay already has.
 */
package com.dortazo.app.media;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class OverlayBitmapDrawable extends BitmapDrawable {

    public Drawable overlay;

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        if (overlay != null) {
            overlay.draw(canvas);
        }

    }
}
