package com.valvivio.video.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * The send-code button: after a tap it stays disabled for 60 seconds, showing the seconds left,
 * and then shows its own text again.
 */
public class TimeButton extends AppCompatButton {

    private static final long WAIT_MILLIS = 60000;

    private CharSequence originalText;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (timer == null) {
            originalText = getText();
            setEnabled(false);
            timer = new CountDownTimer(WAIT_MILLIS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    setText(originalText);
                    setEnabled(true);
                    timer = null;
                }
            }.start();
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
