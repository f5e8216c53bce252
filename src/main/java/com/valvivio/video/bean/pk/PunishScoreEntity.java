package com.valvivio.video.bean.pk;

public class PunishScoreEntity {
    private int punishCurrentScore;

    public int getPunishCurrentScore() {
        return punishCurrentScore;
    }
}
