/*
 * DialogFragment that opens a DatePickDialog on a preset date and passes the confirmed yyyy-MM-dd
 * string on before dismissing itself. getInstance keeps the date in fields and in the arguments
 * bundle, so onCreateDialog can recover it after the fragment is recreated; the listener lives
 * only in a field, with the host activity as fallback.
 */
package com.dortazo.app.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.dortazo.app.widget.DatePickDialog;

/**
 * 生日选择（DialogFragment），由 DatePickDialog 显示；选定后把 yyyy-MM-dd 交给 IBirthDayListener 并关闭。
 */
public class BirthDayChooseDialog extends DialogFragment {

    private int year;
    private int month;
    private int day;
    private IBirthDayListener listener;

    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";
    private static final String ARG_DAY = "day";

    public interface IBirthDayListener {
        void showBirthDay(String birthDay);
    }

    /** year/month/day 为十进制数字串，month 从 1 开始 */
    public static BirthDayChooseDialog getInstance(String year, String month, String day, IBirthDayListener listener) {
        BirthDayChooseDialog dialog = new BirthDayChooseDialog();
        // Integer.parseInt throws NumberFormatException for null or non-numeric text such as
        // "05a"; "05" gives 5.
        dialog.year = Integer.parseInt(year);
        dialog.month = Integer.parseInt(month);
        dialog.day = Integer.parseInt(day);
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putInt(ARG_YEAR, dialog.year);
        args.putInt(ARG_MONTH, dialog.month);
        args.putInt(ARG_DAY, dialog.day);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            year = args.getInt(ARG_YEAR, year);
            month = args.getInt(ARG_MONTH, month);
            day = args.getInt(ARG_DAY, day);
        }
        // After recreation the field listener is gone, so an activity implementing
        // IBirthDayListener is used instead; with neither, confirming only dismisses.
        if (listener == null && getActivity() instanceof IBirthDayListener) {
            listener = (IBirthDayListener) getActivity();
        }
        DatePickDialog dialog = new DatePickDialog(getActivity());
        // month stays 1-based here; setDate subtracts 1.
        dialog.setDate(year, month, day);
        dialog.setOnClickListener(new DatePickDialog.OnDateComfirmListener() {
            @Override
            public void OnComfirm(String chooseDateTime) {
                if (listener != null) {
                    listener.showBirthDay(chooseDateTime);
                }
                dismiss();
            }
        });
        return dialog;
    }
}
