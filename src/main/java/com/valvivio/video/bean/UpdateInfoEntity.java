package com.valvivio.video.bean;

public class UpdateInfoEntity {
    private int update;
    private String updateVersion;
    private String updateLog;

    public int getUpdate() {
        return update;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
