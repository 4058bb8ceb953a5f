package com.dortazo.app.widget.openscreen;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.MessageFormat;

public class TimeCount extends CountDownTimer {
    private TextView mTvAdJump;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    TimeCount(long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.mTvAdJump = btn;
    }

    /**
     * Shows 1 rather than 0 when the countdown ends.
     */
    @Override
    public void onFinish() {
        if (mTvAdJump != null) {
            mTvAdJump.setText(1 + " 跳过");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded up, so 1500 ms left shows "2 跳过" and no tick shows 0.
        float time = (millisUntilFinished / (float) 1000.0);
        // A null button makes the timer run without updating any text.
        if (mTvAdJump != null) {
            mTvAdJump.setText("" + MessageFormat.format("{0} 跳过", (int) Math.ceil(time)));
        }
    }
}
