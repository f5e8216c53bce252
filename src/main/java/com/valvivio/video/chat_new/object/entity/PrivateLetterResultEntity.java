package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.base.BaseEntity;

import java.util.List;

/**
 * A page of private letters from one sender.
 */
public class PrivateLetterResultEntity extends BaseEntity {
    private Retinfo retinfo;

    public Retinfo getRetinfo() {
        return retinfo;
    }

    public static class Retinfo {
        private List<PrivateLetter> messages;

        public List<PrivateLetter> getMessages() {
            return messages;
        }
    }
}
