package com.valvivio.video.bean.user;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class ContactUserEntityArray extends BaseEntityArray {
    private List<UserEntity> users;

    public List<UserEntity> getUsers() {
        return users;
    }
}
