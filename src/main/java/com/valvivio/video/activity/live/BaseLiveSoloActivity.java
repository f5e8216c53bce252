package com.valvivio.video.activity.live;

import android.os.Bundle;

import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.live.solo.rtc.RtcSession;
import com.valvivio.video.live.solo.rtc.RtcStats;
import com.valvivio.video.live.solo.rtc.RtcThread;

import io.agora.rtc.RtcEngine;

/**
 * Base of the 1-to-1 call room: owns the Agora RTC thread from onCreate to onDestroy, sets the
 * subclass's UI and engine events up once its onCreate has built the views, and tears them down
 * before the thread stops.
 */
public abstract class BaseLiveSoloActivity extends BaseActivity {

    private RtcThread rtcThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here so the engine exists before the subclass's onResume hands it a video source.
        rtcThread = new RtcThread(getApplicationContext(), 1);
        rtcThread.start();
        rtcThread.awaitReady();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate, when its content view is set.
        initUiAndEvent();
    }

    @Override
    protected void onDestroy() {
        deInitUiAndEvent();
        super.onDestroy();
        rtcThread.exit();
        try {
            rtcThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        rtcThread = null;
    }

    /** Binds the views to the engine and joins the channel. */
    protected abstract void initUiAndEvent();

    /** Leaves the channel and stops listening to the engine. */
    protected abstract void deInitUiAndEvent();

    /** The RTC thread; null after onDestroy. */
    protected final RtcThread worker() {
        return rtcThread;
    }

    protected final RtcEngine rtcEngine() {
        return rtcThread.getEngine();
    }

    /** The channel session: the local uid and the channel joined. */
    protected final RtcSession config() {
        return rtcThread.getSession();
    }

    /** Where engine event listeners are registered. */
    protected final RtcStats event() {
        return rtcThread.getStats();
    }
}
