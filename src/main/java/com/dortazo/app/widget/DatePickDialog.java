/*
 * Dialog built in code: a DatePicker above a centred confirm text that reports the picked date to
 * the listener set by setOnClickListener.
 */
package com.dortazo.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 日期选择对话框。点“确定”时把所选日期按 yyyy-MM-dd 交给 OnDateComfirmListener；
 * 对话框由调用方关闭。
 */
public class DatePickDialog extends Dialog {

    private DatePicker datePicker;
    private OnDateComfirmListener listener;

    public interface OnDateComfirmListener {
        void OnComfirm(String ChooseDateTime);
    }

    public DatePickDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        root.addView(datePicker);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextSize(16);
        confirm.setGravity(Gravity.CENTER);
        // 12 dp in pixels, padding on all sides of the confirm text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // DatePicker months are 0-based, hence +1; Locale.US keeps ASCII digits, so 5
                    // Jan 2020 (month index 0) becomes "2020-01-05". With no listener a tap does
                    // nothing, and the dialog stays open either way.
                    listener.OnComfirm(String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    /**
     * Replaces any earlier listener; null is allowed.
     */
    public void setOnClickListener(OnDateComfirmListener listener) {
        this.listener = listener;
    }

    /** 预选日期，month 从 1 开始 */
    public void setDate(int year, int month, int day) {
        // Callers pass 1 to 12 while DatePicker takes 0 to 11, so March (3) becomes 2.
        datePicker.updateDate(year, month - 1, day);
    }
}
