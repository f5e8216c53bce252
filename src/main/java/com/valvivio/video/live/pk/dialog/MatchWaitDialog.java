package com.valvivio.video.live.pk.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.miteto.R;
import com.valvivio.video.activity.RecorderActivity;
import com.valvivio.video.live.pk.PkManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Shown while the anchor waits for a PK opponent: the seconds spent matching, and a button that
 * stops matching.
 */
public class MatchWaitDialog extends AlertDialog {
    private final RecorderActivity activity;
    private final PkManager manager;
    private Disposable counter;

    /**
     * @param isTimeout the previous match timed out; the dialog then says so in its title
     */
    public MatchWaitDialog(RecorderActivity activity, final PkManager manager, boolean isTimeout) {
        super(activity);
        this.activity = activity;
        this.manager = manager;
        if (isTimeout) {
            setTitle(R.string.pk_time_out);
        }
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                manager.stopPk();
            }
        });
    }

    @Override
    public void show() {
        manager.startMatching();
        setMessage(activity.getString(R.string.pk_matching, 0));
        super.show();
        cancelMatching();
        counter = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        setMessage(activity.getString(R.string.pk_matching, tick.intValue() + 1));
                    }
                });
    }

    /**
     * Stops counting; the dialog stays as it is.
     */
    public void cancelMatching() {
        if (counter != null && !counter.isDisposed()) {
            counter.dispose();
        }
        counter = null;
    }

    /**
     * An opponent answered: the wait is over.
     */
    public void onMatchFinished() {
        cancelMatching();
        dismiss();
    }
}
