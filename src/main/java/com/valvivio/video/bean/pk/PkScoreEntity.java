package com.valvivio.video.bean.pk;

public class PkScoreEntity {
    private long yourScore;
    private long otherScore;

    public long getYourScore() {
        return yourScore;
    }

    public long getOtherScore() {
        return otherScore;
    }
}
