package com.valvivio.video.utils;

import android.os.CountDownTimer;

/**
 * Counts down a number of seconds, telling each second as days, hours, minutes and seconds.
 */
public class CountdownUtil {
    private CountDownTimer timer;

    public interface Callback {
        void onTick(int day, int hour, int minute, int second);

        void onFinish();
    }

    public void start(long seconds, final Callback callback) {
        cancel();
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long left = millisUntilFinished / 1000;
                callback.onTick((int) (left / 86400), (int) (left % 86400 / 3600), (int) (left % 3600 / 60), (int) (left % 60));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
