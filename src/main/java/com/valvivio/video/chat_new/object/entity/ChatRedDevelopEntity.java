package com.valvivio.video.chat_new.object.entity;

import java.io.Serializable;

/**
 * A red pack sent as a chat message.
 */
public class ChatRedDevelopEntity implements Serializable {
    private String redid;
    private String title;

    public String getRedid() {
        return redid;
    }

    public String getTitle() {
        return title;
    }
}
