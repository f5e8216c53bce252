package com.valvivio.video.bean;

public class DeleteTrendsOrRepliesEntity {
    private boolean ret;

    public boolean getRet() {
        return ret;
    }
}
