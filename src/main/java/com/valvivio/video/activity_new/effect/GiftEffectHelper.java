/*
 * Plays a gift's effect. If the action asks for it, an EventBusMessage wrapping the action is
 * posted on the default EventBus. The action's audio URL is then played on one shared AudioPlayer,
 * using the background executor. pauseEffect and releaseEffect act on that same shared player.
 */
package com.valvivio.video.activity_new.effect;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.utils.AudioPlayer;
import com.valvivio.video.utils.BackgroundExecutor;
import com.valvivio.video.view.gift.action.GiftAction;

import org.greenrobot.eventbus.EventBus;

public class GiftEffectHelper {

    /**
     * Shared by all calls; it stays null until the first gift with audio and becomes null again
     * after releaseEffect.
     */
    static AudioPlayer audioPlayer;

    public static void playGiftEffect(Context context, final GiftAction action, ViewGroup giftPanel) {
        if (action == null) {
            return;
        }

        if (action.isPlayEvent()) {
            EventBusMessage eventBusMessage = new EventBusMessage(45, action);
            EventBus.getDefault().post(eventBusMessage);
        }

        if (TextUtils.isEmpty(action.getAudioUrl())) {
            return;
        }

        if (audioPlayer == null) {
            audioPlayer = AudioPlayer.getInstance();
        } else {
            // Any audio already playing is paused before the new gift's audio is started.
            audioPlayer.pause();
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Reads the field into a local, so playback is skipped when releaseEffect has
                // already set it to null.
                AudioPlayer player = audioPlayer;
                if (player != null) {
                    player.play(action.getAudioUrl());
                }
            }
        });
    }

    public static void releaseEffect(){
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    public static void pauseEffect(){
        if (audioPlayer != null) {
             audioPlayer.pause();
        }
    }
}
