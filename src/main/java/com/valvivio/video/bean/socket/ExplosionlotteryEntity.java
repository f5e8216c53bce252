package com.valvivio.video.bean.socket;

public class ExplosionlotteryEntity {
    private int explosion;

    public int getExplosion() {
        return explosion;
    }
}
