/*
 * Turns a TextView into a countdown. Each tick disables the view and shows the whole seconds left,
 * and onFinish restores the text captured at construction and enables the view again.
 */
package com.galleno.zjmall.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * "Get code" countdown: shows the seconds left and blocks clicks until it ends.
 */
public class CountDownTimerUtil extends CountDownTimer {
    private final TextView textView;
    private final CharSequence text;

    public CountDownTimerUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // Read once here, so text set on the view after construction is replaced when the
        // countdown finishes.
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setEnabled(false);
        // Integer division truncates, so 59999 ms left shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setClickable(true);
        textView.setEnabled(true);
    }
}
