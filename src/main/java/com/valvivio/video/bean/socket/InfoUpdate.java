package com.valvivio.video.bean.socket;

public class InfoUpdate {
    private long riceRoll_count;
    private int watching_count;

    public long getRiceRoll_count() {
        return riceRoll_count;
    }

    public int getWatching_count() {
        return watching_count;
    }
}
