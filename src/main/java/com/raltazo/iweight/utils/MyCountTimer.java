/*
 * Wraps CountDownTimer with a one-second tick and reports the time left rounded up to whole
 * seconds.
 */
package com.raltazo.iweight.utils;

import android.os.CountDownTimer;

/** Counts whole seconds down, telling the listener each second left and the end. */
public class MyCountTimer extends CountDownTimer {
    private final OnCountChangeListener listener;

    public MyCountTimer(int seconds, OnCountChangeListener listener) {
        // Multiplying by 1000L makes the product a long, so a large count of seconds cannot
        // overflow int.
        super(seconds * 1000L, 1000L);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so 2400 ms left reports 3 and 1 ms left reports 1. Zero is never reported as
        // a count; onFinish marks the end instead.
        if (listener != null) listener.onCountChanged((int) ((millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onTimerFinish();
    }

    public interface OnCountChangeListener {
        void onCountChanged(int count);

        void onTimerFinish();
    }
}
