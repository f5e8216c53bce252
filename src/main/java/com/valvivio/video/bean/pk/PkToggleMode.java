package com.valvivio.video.bean.pk;

public class PkToggleMode {
    private int mode;

    public int getMode() {
        return mode;
    }
}
