package com.valvivio.video.live.pk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miteto.R;
import com.valvivio.video.bean.pk.PkMatchEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * A PK match or invitation from another anchor, answered within CONFIRM_SECONDS. Accepting calls
 * onCancel (the match is not cancelled), refusing calls onConfirm(false) and letting the time run
 * out calls onConfirm(true).
 */
public class MatchConfirmDialog extends AlertDialog {
    private static final int CONFIRM_SECONDS = 10;
    private final MatchConfirmListener listener;
    private Disposable countdown;

    public MatchConfirmDialog(Activity activity, PkMatchEntity entity, final MatchConfirmListener listener) {
        super(activity);
        this.listener = listener;
        setCancelable(false);
        setMessage(activity.getString(R.string.pk_match_confirm, entity.getOtherSideNickname()));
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
                listener.onConfirm(false);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        stopCountdown();
        countdown = Observable.timer(CONFIRM_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        if (isShowing()) {
                            dismiss();
                            listener.onConfirm(true);
                        }
                    }
                });
    }

    private void stopCountdown() {
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
        }
    }

    public interface MatchConfirmListener {

        /**
         * @param isNoticed true when the time ran out, false when the anchor refused
         */
        void onConfirm(boolean isNoticed);

        void onCancel();
    }
}
