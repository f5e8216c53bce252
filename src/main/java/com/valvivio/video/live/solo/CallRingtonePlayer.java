package com.valvivio.video.live.solo;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 连麦呼叫音频播放器
 *
 */
public class CallRingtonePlayer {

    /**
     * Only one pool exists at a time. play releases any earlier pool before building a new one.
     */
    private SoundPool soundPool;

    public void play(Context context) {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        try {
            int load = soundPool.load(context.getAssets().openFd("call.wav"), 1);
            // SoundPool loads asynchronously, and playing an unloaded sample does nothing. The
            // one-second sleep blocks the caller to give the load time.
            Thread.sleep(1000);
            // A loop count of -1 repeats the ring until pause or release.
            soundPool.play(load, 1, 1, 1, -1, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void pause() {
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    public void resume() {
        if (soundPool != null) {
            soundPool.autoResume();
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

}
