package com.valvivio.video.bean.change_psd;

public class CheckPsdEntity {
    private boolean init;

    public boolean getInit() {
        return init;
    }
}
