package com.garmetro.mylibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * @ClassName: CustomToast
 * @Description: 全局唯一的 Toast：新消息替换正在显示的消息，不排队
 */
public class CustomToast {
    @SuppressLint("StaticFieldLeak")
    private static CustomToast instance;
    private final Context context;
    private Toast toast;

    private CustomToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CustomToast getInstance(Context context) {
        if (instance == null) {
            instance = new CustomToast(context);
        }
        return instance;
    }

    /**
     * 普通提示，显示在底部
     */
    public void showToast(String text) {
        show(text, false);
    }

    /**
     * 成功提示，显示在屏幕中间
     */
    public void showSuccessToast(String text) {
        show(text, true);
    }

    /**
     * 失败提示，显示在屏幕中间
     */
    public void showFailureText(String text) {
        show(text, true);
    }

    private void show(String text, boolean center) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * 取消正在显示的提示并释放实例
     */
    public void destroy() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        synchronized (CustomToast.class) {
            instance = null;
        }
    }
}
