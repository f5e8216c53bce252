package com.valvivio.video.live.pk.dialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.valvivio.video.net.ApiUrls;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * The anchor's PK heartbeat: while a PK runs it asks the server for the score every
 * heartBeatFrequency seconds, which keeps the PK alive; the scores themselves arrive as IM pushes.
 */
public class PkTimerManager {
    private static volatile PkTimerManager instance;
    private Disposable timer;
    private boolean enabled;
    private int heartBeatFrequency = 5;

    private PkTimerManager() {
    }

    public static PkTimerManager getInstance() {
        if (instance == null) {
            synchronized (PkTimerManager.class) {
                if (instance == null) {
                    instance = new PkTimerManager();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Seconds between two heartbeats; a value below 1 keeps the previous one.
     */
    public void setHeartBeatFrequency(int heartBeatFrequency) {
        if (heartBeatFrequency > 0) {
            this.heartBeatFrequency = heartBeatFrequency;
        }
    }

    public void start() {
        stop();
        if (!enabled) {
            return;
        }
        timer = Observable.interval(0L, heartBeatFrequency, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        OkGo.<String>get(ApiUrls.PK_SCORE).tag(PkTimerManager.this).execute(new JsonCallback<String>() {
                            @Override
                            public void onSuccess(Response<String> response) {
                            }
                        });
                    }
                });
    }

    public void stop() {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        timer = null;
    }
}
