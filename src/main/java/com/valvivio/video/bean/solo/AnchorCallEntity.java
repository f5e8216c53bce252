package com.valvivio.video.bean.solo;

public class AnchorCallEntity {
    private int heartbt_int;

    public int getHeartbt_int() {
        return heartbt_int;
    }
}
