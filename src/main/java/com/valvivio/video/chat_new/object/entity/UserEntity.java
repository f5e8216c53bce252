package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.base.BaseEntity;

/**
 * A reply carrying one user (the chat partner's follow state and profile).
 */
public class UserEntity extends BaseEntity {
    private User retinfo;

    public User getRetinfo() {
        return retinfo;
    }
}
