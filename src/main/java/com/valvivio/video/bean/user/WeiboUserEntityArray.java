package com.valvivio.video.bean.user;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class WeiboUserEntityArray extends BaseEntityArray {
    private List<WeiboUserEntity> users;

    public List<WeiboUserEntity> getUsers() {
        return users;
    }
}
