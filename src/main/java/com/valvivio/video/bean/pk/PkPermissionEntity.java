package com.valvivio.video.bean.pk;

public class PkPermissionEntity {
    private boolean show;
    private int punishTime;
    private int pkStatus;

    public boolean isShow() {
        return show;
    }

    public int getPunishTime() {
        return punishTime;
    }

    public int getPkStatus() {
        return pkStatus;
    }
}
