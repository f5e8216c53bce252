package com.valvivio.video.chat_new.object.entity;

/**
 * A 1-to-1 call invitation sent as a chat message.
 */
public class ChatSoloEntity {
    private String soloId;
    private String title;

    public String getSoloId() {
        return soloId;
    }

    public String getTitle() {
        return title;
    }
}
