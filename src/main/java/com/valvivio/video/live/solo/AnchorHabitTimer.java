/*
 * Polls the solo settings endpoint on a fixed period for as long as the anchor stays online. One
 * process-wide instance is handed out by getInstance; startTimer starts an RxJava interval whose
 * every tick issues one request, and stopTimer disposes it. An error code of E_SOLO_ANCHOR_OFFLINE
 * stops the polling and posts an event bus message with code 22.
 */
package com.valvivio.video.live.solo;

import android.util.Log;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AnchorHabitTimer {

    /**
     * Volatile so the double-checked locking in getInstance does not publish a half-built
     * instance.
     */
    private volatile static AnchorHabitTimer instance;
    private Disposable timer;
    private boolean running;

    private AnchorHabitTimer() {
    }

    public static AnchorHabitTimer  getInstance() {
        if (instance == null) {
            synchronized (AnchorHabitTimer.class) {
                if (instance == null) {
                    instance = new AnchorHabitTimer();
                }
            }
        }
        return instance;
    }

    public void startTimer(int seconds) {

        // Either guard makes a second start a no-op until stopTimer has reset both.
        if (running) {
            return;
        }
        if (timer != null) {
            return;
        }

        running = true;
        // The first tick fires at once, then every seconds; for 30 the requests go out at 0, 30,
        // 60 s and so on. The tick count is passed on but not used, and interval ticks run on
        // RxJava's computation scheduler, not the main thread.
        timer = Observable.interval(0L, seconds, TimeUnit.SECONDS)
                .subscribe((Consumer<Long>) aLong -> updateAnchorHabit(aLong));
    }

    private void updateAnchorHabit(Long aLong) throws Exception {
        ApiHelper.getInstance(YZBApplication.getInstance()).getSoloSettings(new ResponseCallback<String>() {
            @Override
            public void onSuccess(String message) {
                logSuccess(message);
            }

            public void logSuccess(String message) {
                Log.e("TAGG", "updateAnchorHabit = success");
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                Log.e("TAGG", "updateAnchorHabit = onError");
                if ("E_SOLO_ANCHOR_OFFLINE".equals(errorCode)) {
                    // Stopping before posting means the offline event is sent once and no further
                    // requests follow it.
                    stopTimer();
                    EventBus.getDefault().post(new EventBusMessage(22));
                }
            }

            @Override
            public void onFailure(String errorCode) {
            }
        });
    }

    public void stopTimer() {
        running = false;

        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
            timer = null;
        }
    }

}
