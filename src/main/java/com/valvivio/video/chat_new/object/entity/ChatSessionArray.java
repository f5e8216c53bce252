package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.chat.PrivateLetter;

import java.util.List;

/**
 * The chat sessions list: the latest letter of each conversation.
 */
public class ChatSessionArray {
    private List<PrivateLetter> sessions;

    public List<PrivateLetter> getSessions() {
        return sessions;
    }
}
