/*
 * Static helpers for the app layer: PNG-encoding a Bitmap, Gson conversions that log errors and
 * return null instead of throwing, a version-aware color lookup, and a device identifier.
 * getDeviceId and initOaid share OaidStore. On Android 10 and above, initOaid asks OaidHelper for
 * the OAID and stores any non-empty value. getDeviceId then returns that stored value before
 * trying anything else, so the OAID is only used once initOaid's request has delivered a result.
 */
package com.dortazo.app.utils;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.SharedUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;

/**
 * app工具类
 */
public class AppUtils2 {

    /**
     * Encodes as PNG, so the quality argument of 100 has no effect and the bytes are lossless.
     * When recycler is true the bitmap is recycled once compression is done, and the caller must
     * not draw it afterwards.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycler) {
        byte[] bytes;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (recycler) {
            bitmap.recycle();
        }
        bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 序列化为json字符串
     */
    public static String toJson2(Object obj) {
        // Stays null when Gson throws; the exception is only printed, so callers must check for
        // null.
        String json = null;
        try {
            Gson gson = new GsonBuilder().create();
            json = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 反序列化
     */
    public static <T> T fromJson2(String json, Class<T> cls) {
        // A malformed string or a type mismatch is logged and gives null rather than an exception.
        T obj = null;
        try {
            Gson gson = new GsonBuilder().create();
            obj = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 反序列化
     */
    public static <T> List<T> fromJsonList(String json, TypeToken<? extends List<T>> token) {
        List<T> list = null;
        try {
            Gson gson = new GsonBuilder().create();
            // token.getType() carries the element type, which a plain Class object cannot express
            // for List<T>.
            list = gson.fromJson(json, token.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 获取[主标识]
     * <p>
     * 【10.0及以上】：优先使用OAID
     * 其次依次使用 DeviceId、AndroidId、本地保存的UUID
     */
    public static String getDeviceId(Context context) {
        String oaid = OaidStore.getOaid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(oaid)) { //Android 10.0
            return oaid;
        }
        // Fallback order after the OAID: the telephony device id (read only with READ_PHONE_STATE
        // granted), then ANDROID_ID, then a UUID kept under the "imei" key.
        String id = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (PermissionUtils.checkPermissionsGranted(Manifest.permission.READ_PHONE_STATE)) {
                id = tm.getDeviceId();
            }
        }
        if (!TextUtils.isEmpty(id)) return id;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) return androidId;
        String imei = SharedUtil.getString(context, "imei");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // Reached only when every other source is empty; the random UUID is persisted, so later
        // calls return the same value.
        imei = UUID.randomUUID().toString();
        SharedUtil.putString(context, "imei", imei);
        return imei;
    }

    /**
     * 版本兼容获取颜色
     */
    public static final int getColorCompat(Context context, @ColorRes int id) {
        // Resources.getColor(int) is used only below API 23, where the Context-based lookup is not
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public static void initOaid(Context context) {
        // Skipped below Android 10 and when an OAID is already stored, so repeated calls do not
        // start the SDK again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
        if (!TextUtils.isEmpty(OaidStore.getOaid())) return;
        try {
            new OaidHelper(new OaidHelper.OaidCallback() {
                @Override
                public void onOaidLoaded(@NonNull String oaid) {
                    // Empty results are not saved, which leaves getDeviceId on its fallback chain.
                    if (!TextUtils.isEmpty(oaid)) {
                        OaidStore.saveOaid(oaid);
                    }
                }
            }).start(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
