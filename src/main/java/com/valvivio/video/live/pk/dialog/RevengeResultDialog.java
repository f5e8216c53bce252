package com.valvivio.video.live.pk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miteto.R;
import com.valvivio.video.bean.pk.PkResultEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * After a lost PK: offers a revenge PK for OFFER_SECONDS.
 */
public class RevengeResultDialog extends AlertDialog {
    private static final int OFFER_SECONDS = 10;
    private RevengeResultListener listener;
    private Disposable countdown;

    public RevengeResultDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.pk_revenge_offer));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.pk_revenge), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopCountdown();
                listener.onRevenge();
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopCountdown();
                listener.onDismiss(false);
            }
        });
    }

    public void show(PkResultEntity result, RevengeResultListener listener) {
        this.listener = listener;
        show();
        stopCountdown();
        countdown = Observable.timer(OFFER_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        if (isShowing()) {
                            dismiss();
                            RevengeResultDialog.this.listener.onDismiss(true);
                        }
                    }
                });
    }

    private void stopCountdown() {
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
        }
    }

    public interface RevengeResultListener {

        void onRevenge();

        void onDismiss(boolean isTimeout);
    }
}
