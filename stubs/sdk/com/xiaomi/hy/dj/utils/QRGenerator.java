// Stand-in for com.xiaomi.hy.dj.utils.QRGenerator (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.utils;

import android.graphics.Bitmap;

/**
 * ZXing is not on this build's class path, so no QR code is made.
 */
public class QRGenerator {
    public static boolean checkZXing() {
        return false;
    }

    public static Bitmap create2DCode(String content, int size) {
        return null;
    }
}
