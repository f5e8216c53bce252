package com.valvivio.video.bean.pk;

public class PkEndEntity {
    private boolean gotoRevenge;

    public boolean isGotoRevenge() {
        return gotoRevenge;
    }
}
