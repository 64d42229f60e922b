package com.cytatec.game.pay;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Blocks a "get code" button for 60 seconds and shows the seconds left; onFinish also stops it
 * early.
 */
public final class CodeCountDownTimer extends CountDownTimer {
    private final TextView button;

    public CodeCountDownTimer(TextView button) {
        // The countdown runs 60000 ms and ticks every 1000 ms. Integer division means 59400 ms
        // left shows "59s".
        super(60000, 1000);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // The cancel() call lets callers stop a running countdown early by calling onFinish
        // directly.
        cancel();
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}
