package com.valvivio.video.live.pk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miteto.R;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * The last opponent asks for a revenge PK, answered within REPLY_SECONDS. Accepting calls onCancel,
 * refusing calls onReply(false) and letting the time run out calls onReply(true).
 */
public class RevengeApplyDialog extends AlertDialog {
    private static final int REPLY_SECONDS = 10;
    private RevengeApplyListener listener;
    private Disposable countdown;

    public RevengeApplyDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.pk_accept), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopCountdown();
                listener.onCancel();
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.pk_refuse), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopCountdown();
                listener.onReply(false);
            }
        });
    }

    public void show(PkRevengeApplyEntity entity, RevengeApplyListener listener) {
        this.listener = listener;
        setMessage(entity.getContent());
        show();
        stopCountdown();
        countdown = Observable.timer(REPLY_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        if (isShowing()) {
                            dismiss();
                            RevengeApplyDialog.this.listener.onReply(true);
                        }
                    }
                });
    }

    private void stopCountdown() {
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
        }
    }

    public interface RevengeApplyListener {

        /**
         * @param isAgree true when the time ran out, false when the anchor refused
         */
        void onReply(boolean isAgree);

        void onCancel();
    }
}
