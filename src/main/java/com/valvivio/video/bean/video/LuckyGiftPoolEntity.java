package com.valvivio.video.bean.video;

public class LuckyGiftPoolEntity {
    private boolean explosion;
    private int percentage;

    public boolean isExplosion() {
        return explosion;
    }

    public int getPercentage() {
        return percentage;
    }
}
