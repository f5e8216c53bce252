package com.valvivio.video.bean;

public class RedPackEntity {
    private int value;
    private int best;

    public int getValue() {
        return value;
    }

    public int getBest() {
        return best;
    }
}
