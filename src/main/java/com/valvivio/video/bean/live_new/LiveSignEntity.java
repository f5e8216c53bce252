package com.valvivio.video.bean.live_new;

public class LiveSignEntity {
    private int type;
    private int number;
    private boolean signed;

    public int getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSigned() {
        return signed;
    }

    public LiveSignEntity(int type, int number, boolean signed) {
        this.type = type;
        this.number = number;
        this.signed = signed;
    }
}
