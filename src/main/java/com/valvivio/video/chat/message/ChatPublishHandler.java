package com.valvivio.video.chat.message;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valvivio.video.bean.chat.IMReceiveEntity;

import java.nio.charset.Charset;

import centrifuge.PublishEvent;
import centrifuge.PublishHandler;
import centrifuge.Subscription;

/**
 * Receives the publications of one subscribed IM channel: each is a JSON IMReceiveEntity
 * (module "privateletter" or "solo"), handed to onReceive on the main thread.
 */
public abstract class ChatPublishHandler implements PublishHandler {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    @Override
    public void onPublish(Subscription subscription, PublishEvent event) {
        final IMReceiveEntity entity;
        try {
            entity = GSON.fromJson(new String(event.getData(), Charset.forName("UTF-8")), IMReceiveEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onReceive(entity);
            }
        });
    }

    public abstract void onReceive(IMReceiveEntity imModuleEntity);
}
