package com.valvivio.video.bean.video;

public class SeatInfoEntity {
    private SingleSeatInfoEntity level1;

    public SingleSeatInfoEntity getLevel1() {
        return level1;
    }
}
