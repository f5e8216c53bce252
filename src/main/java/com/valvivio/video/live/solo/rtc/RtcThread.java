/*
 * Runs the Agora RtcEngine on its own Looper thread and funnels engine calls onto that thread.
 * Callers start the thread, wait in awaitReady until run has created the EngineHandler and the
 * engine, then call joinChannel, leaveChannel, setClientRole or preview from any thread. Off the
 * worker thread each of these packs its arguments into a Message, and EngineHandler calls the same
 * method again on the worker, where the direct branch talks to the engine. The shared RtcSession
 * records uid, role and channel, and exit stops the loop and detaches the handler.
 */
package com.valvivio.video.live.solo.rtc;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.miteto.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ToastUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtcThread extends Thread {
    private static final Logger logger = LoggerFactory.getLogger(RtcThread.class);

    private final Context context;
    private RtcEngine engine;
    private final RtcStats stats;

    private RtcSession session;
    private EngineHandler handler;

    /**
     * Set at the end of run once handler and engine exist; awaitReady polls it and exit clears it.
     * Volatile so the polling thread sees the write.
     */
    private volatile boolean ready;


    /**
     * Selects which stored Agora app key initEngine reads: 1 reads key_param_agora_app_key, 2
     * reads key_param_agora_app_key_pk_mic. A constructor argument of 0 or less keeps 1, and any
     * other value leaves the key empty.
     */
    private int keyType = 1;

    public RtcThread(Context context, int keyType) {
        this.context = context;
        if (keyType > 0) {
            this.keyType = keyType;
        }

        session = new RtcSession();

        session.uid = PreferenceManager.getDefaultSharedPreferences(context).getInt("pOCXx_uid", 0);

        // The stats object owns the engine event handler, so it must exist before initEngine runs.
        stats = new RtcStats(this.context, session);
    }

    public final void awaitReady() {
        // Polls in 20 ms sleeps; an interrupt is logged and the wait carries on, so this returns
        // only once run has set ready. Calling it before start() does not return.
        while (!ready) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            logger.debug("wait for " + RtcThread.class.getSimpleName());
        }
    }

    @Override
    public void run() {
        logger.trace("start to run");

        // Prepare must come before the handler is built, since a Handler binds to the looper of
        // the thread that creates it.
        Looper.prepare();

        handler = new EngineHandler(this);

        // Creating the engine here means the first queued call finds it ready; later calls still
        // go through initEngine in case destroyEngine has cleared it.
        initEngine();

        ready = true;

        Looper.loop();
    }

    public final void joinChannel(String key, String name, int uid) {
        // Off the worker thread the handler must already exist, so this must follow awaitReady.
        // EngineHandler matches code 8208 and unpacks key and name from the array and uid from
        // arg1.
        if (Thread.currentThread() != this) {
            logger.warn("joinChannel() - worker thread asynchronously " + name + " " + uid);
            LogUtils.d("workerthread","Thread.currentThread() != this");

            Message envelop = new Message();
            envelop.what = 8208;
            envelop.obj = new String[]{key, name};
            envelop.arg1 = uid;

            handler.sendMessage(envelop);

            return;
        }

        initEngine();

        // The return code is only logged; session.channelName is set whatever the join returned.
        int joinError = engine.joinChannel(key, name, "OpenLive", uid);
        LogUtils.d("workerthread","join channel error: " + joinError);

        session.channelName = name;

        logger.debug("joinChannel " + name + " " + uid);
    }

    public final void leaveChannel(String channel) {
        if (Thread.currentThread() != this) {
            logger.warn("leaveChannel() - worker thread asynchronously " + channel);

            Message envelop = new Message();
            envelop.what = 8209;
            envelop.obj = channel;

            handler.sendMessage(envelop);

            return;
        }

        if (engine != null) {
            engine.leaveChannel();
        }

        int role = session.role;
        // Only the channel name is cleared; uid and role stay for the next join.
        session.clearChannelName();

        logger.debug("leaveChannel " + channel + " " + role);
    }

    
    /**
     * Same as leaveChannel(String) when runInRealTime is true. When it is false, the leave runs
     * directly on the calling thread, even off the worker.
     */
    public final void leaveChannel(String channel, boolean runInRealTime) {
        if (Thread.currentThread() != this && runInRealTime) {
            logger.warn("leaveChannel() - worker thread asynchronously " + channel);

            Message envelop = new Message();
            envelop.what = 8209;
            envelop.obj = channel;

            handler.sendMessage(envelop);

            return;
        }

        if (engine != null) {
            engine.leaveChannel();
        }

        int role = session.role;
        session.clearChannelName();

        logger.debug("leaveChannel " + channel + " " + role);
    }


    public final RtcSession getSession() {
        return session;
    }

    public final void setClientRole(int clientRole) {
        if (Thread.currentThread() != this) {
            Message envelop = new Message();
            envelop.what = 8210;
            envelop.obj = new Object[]{clientRole};

            handler.sendMessage(envelop);

            return;
        }

        initEngine();
        session.role = clientRole;

        // Every role change reapplies a 540 by 960 encoder at 24 fps with adaptive orientation
        // before the role itself is set.
        VideoEncoderConfiguration.VideoDimensions videoDimensions = new VideoEncoderConfiguration.VideoDimensions(540,960);
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                videoDimensions, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        engine.setVideoEncoderConfiguration(configuration);

        engine.setClientRole(clientRole);

        logger.debug("configEngine " + clientRole + " " + session.profile);
    }

    public final void preview(boolean start, SurfaceView view, int uid) {
        if (Thread.currentThread() != this) {
            // The mask prints uid as unsigned, so -1 logs as 4294967295.
            logger.warn("preview() - worker thread asynchronously " + start + " " + view + " " + (uid & 0xFFFFFFFFL));

            Message envelop = new Message();
            envelop.what = 8212;
            envelop.obj = new Object[]{start, view, uid};

            handler.sendMessage(envelop);

            return;
        }

        initEngine();

        if (start) {
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            engine.startPreview();
        } else {
            engine.stopPreview();
        }
    }

    public void setVideoSource(IVideoSource iVideoSource) {
        // Calls the engine directly on the calling thread and relies on it already existing.
        engine.setVideoSource(iVideoSource);
    }

    private RtcEngine initEngine() {
        if (engine == null) {
            String radioAppKey = "";
            if (1 == keyType) {
                radioAppKey = AppPrefs.getInstance(YZBApplication.getInstance()).getString("key_param_agora_app_key", "");
            } else if (2 == keyType) {
                radioAppKey = AppPrefs.getInstance(YZBApplication.getInstance()).getString("key_param_agora_app_key_pk_mic", "");
            }

            // An empty key only shows a toast; creation is still attempted with it.
            if (TextUtils.isEmpty(radioAppKey)) {
                ToastUtils.show(YZBApplication.getInstance(), R.string.solo_init_error);
            }

            try {
                engine = RtcEngine.create(context, radioAppKey, stats.engineHandler);
            } catch (Exception e) {
                logger.error(Log.getStackTraceString(e));
                LogUtils.d("workerthread","init rtc engine fail");
                // A failure in create is rethrown unchecked; if it happens in run, the worker
                // thread ends before ready is set.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            // Set up once per engine: live broadcasting profile, video on, a log file under the
            // package folder in external storage, and dual-stream mode so a lower-quality second
            // stream is also sent.
            engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            engine.enableVideo();
            engine.setLogFile(Environment.getExternalStorageDirectory()
                    + File.separator + context.getPackageName() + "/log/agora-rtc.log");
            engine.enableDualStreamMode(true);
        }
        return engine;
    }

    public RtcStats getStats() {
        return stats;
    }

    public RtcEngine getEngine() {
        return engine;
    }

    public void destroyEngine() {
        if (engine != null) {
            // destroy is static and tears down the SDK's single engine; nulling the field lets the
            // next initEngine create a new one.
            RtcEngine.destroy();
            engine = null;
        }
    }

    public final void exit() {
        // Posts code 4112 so the worker runs the shutdown itself.
        if (Thread.currentThread() != this) {
            logger.warn("exit() - exit app thread asynchronously");
            handler.sendEmptyMessage(4112);
            return;
        }

        ready = false;

        logger.debug("exit() > start");

        if (Looper.myLooper() != null)
            Looper.myLooper().quit();
        // After release, handleMessage returns early because the thread reference is gone.
        handler.release();

        logger.debug("exit() > end");
    }

    /**
     * Runs on the worker looper and maps each message code back to the public method that posted
     * it; because the call now happens on the worker, that method takes its direct branch instead
     * of posting again.
     */
    private final static class EngineHandler extends Handler {
        private RtcThread thread;

        EngineHandler(RtcThread thread) {
            this.thread = thread;
        }

        public void release() {
            this.thread = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (thread == null) {
                logger.warn("handler is already released! " + msg.what);
                return;
            }

            switch (msg.what) {
                case 4112:
                    thread.exit();
                    break;

                case 8208: {
                    String[] data = (String[]) msg.obj;
                    thread.joinChannel(data[0], data[1], msg.arg1);
                    break;
                }

                case 8209: {
                    String data = (String) msg.obj;
                    thread.leaveChannel(data);
                    break;
                }
                case 8210: {
                    Object[] data = (Object[]) msg.obj;
                    thread.setClientRole((Integer) data[0]);
                    break;
                }

                case 8212: {
                    Object[] data = (Object[]) msg.obj;
                    // Unboxing relies on the element order preview packed: start, view, uid.
                    thread.preview((Boolean) data[0], (SurfaceView) data[1], (Integer) data[2]);
                    break;
                }
            }
        }
    }
}
