package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.chat_new.base.BaseEntity;

/**
 * The upload callback's answer: the stored media.
 */
public class ChatUploadFileResult extends BaseEntity {
    private ChatMediaEntity retinfo;

    public ChatMediaEntity getRetinfo() {
        return retinfo;
    }
}
