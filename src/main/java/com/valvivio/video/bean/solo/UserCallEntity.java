package com.valvivio.video.bean.solo;

public class UserCallEntity {
    private int heartbt_int;
    private int expire_time;

    public int getHeartbt_int() {
        return heartbt_int;
    }

    public int getExpire_time() {
        return expire_time;
    }
}
