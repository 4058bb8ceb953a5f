/*
 * Counts down on a TextView: each tick makes it unclickable and shows the remaining whole seconds
 * in gray. On finish it becomes clickable again and shows the plain label in c_39afff.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dortazo.app.R;

/**
 * 倒计时定时器
 */
public class CustomTimeCount extends CountDownTimer {
    private TextView mTv;
    private Context mContext;

    public CustomTimeCount(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//总时间，单位毫秒   millisInFuture,总共多少毫秒；countDownInterval，每过多少毫秒调用onTick；

        mContext = context;
        mTv = textView;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        mTv.setText("重新获取");
        mTv.setClickable(true);
        mTv.setTextColor(ContextCompat.getColor(mContext, R.color.c_39afff));
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        mTv.setClickable(false);
        // Integer division truncates, e.g. 59800 ms shows 59S.
        mTv.setText("重新获取(" + millisUntilFinished / 1000 + "S)");
        mTv.setTextColor(ContextCompat.getColor(mContext, R.color.c_c0c0c0));
    }
}
