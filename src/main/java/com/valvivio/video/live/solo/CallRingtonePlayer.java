/*
 * Plays call.wav from the app assets on a loop as the ring for a mic-link call, through a
 * one-sample SoundPool. Each play call releases any previous pool and builds a fresh one; pause,
 * resume and release act on whichever pool is current and do nothing before the first play.
 */
package com.valvivio.video.live.solo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 连麦呼叫音频播放器
 *
 */
public class CallRingtonePlayer {

    private SoundPool soundPool;

    public void play(Context context) {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // SoundPool loads asynchronously, and playing an unloaded sample does nothing. The
        // ring starts once the load-complete callback reports success.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                if (status == 0) {
                    // Volume 1 on both channels, priority 1, loop -1 repeats forever at normal
                    // rate, so the ring lasts until the pool is paused or released.
                    pool.play(sampleId, 1, 1, 1, -1, 1);
                }
            }
        });
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("call.wav");
            try {
                soundPool.load(afd, 1);
            } finally {
                afd.close();
            }

        } catch (Exception e) {
            // A missing or unreadable asset is only logged; the pool then stays silent.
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
