/*
 * Shows a modal task-reward dialog whose confirm button counts down and then closes it after about
 * five seconds. showTask sets the reward text, resets the counter and starts CountDownHandler. On
 * each tick the handler writes the remaining seconds onto the confirm button and schedules the
 * next tick one second later. dismiss, reached from the button or the handler, drops pending
 * ticks. Back-press and outside taps are disabled.
 */
package com.valvivio.video.activity_new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miteto.R;

import java.lang.ref.SoftReference;

public class TaskFinishDialog extends Dialog{

    private TextView rewardView;
    private TextView confirmView;
    /**
     * Seconds left on the countdown; the handler reads and decrements it, and showTask resets it
     * to 5.
     */
    private int countDown = 5;
    private CountDownHandler countDownHandler;

    public TaskFinishDialog(@NonNull Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.dialog_task_finish_layout);
        rewardView = findViewById(R.id.tv_task_get);
        confirmView = findViewById(R.id.tv_task_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attributes);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showTask(String reward){
        rewardView.setText(reward);
        countDown = 5;
        // The first tick is sent at once, so the button shows the count as the dialog opens.
        countDownHandler = new CountDownHandler(this);
        countDownHandler.sendEmptyMessage(0);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownHandler != null) {
            // stop the pending countdown ticks
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    static class CountDownHandler extends Handler {

        /**
         * Held through a SoftReference; if the dialog has been reclaimed, the tick returns without
         * posting another, which ends the loop.
         */
        private SoftReference<TaskFinishDialog> dialogRef;

        public CountDownHandler(TaskFinishDialog dialog) {
            dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TaskFinishDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            // Traced from 5: ticks at 0, 1, 2, 3 and 4 seconds show 5, 4, 3, 2 and 1, and the tick
            // at 5 seconds finds 0 and dismisses.
            if (dialog.countDown <= 0) {
                dialog.dismiss();
            } else {
                dialog.confirmView.setText(dialog.getContext().getString(R.string.count_down_sure,dialog.countDown));
                dialog.countDown--;
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
}
