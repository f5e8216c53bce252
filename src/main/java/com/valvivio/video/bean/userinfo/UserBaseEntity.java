package com.valvivio.video.bean.userinfo;

import com.valvivio.video.bean.user.User;

public class UserBaseEntity {
    private User user;

    public User getUser() {
        return user;
    }
}
