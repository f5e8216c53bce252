package com.valvivio.video.bean.pk;

public class PkInfoEntity {
    private String nameOtherSide;
    private String pkId;
    private long delayMainEndTime;
    private long mainEndTime;
    private String otherNickName;
    private String otherName;
    private boolean revenge;
    private int heartBeatFrequency;
    private long delayEndTime;

    public String getNameOtherSide() {
        return nameOtherSide;
    }

    public String getPkId() {
        return pkId;
    }

    public long getDelayMainEndTime() {
        return delayMainEndTime;
    }

    public long getMainEndTime() {
        return mainEndTime;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public boolean isRevenge() {
        return revenge;
    }

    public int getHeartBeatFrequency() {
        return heartBeatFrequency;
    }

    public long getDelayEndTime() {
        return delayEndTime;
    }
}
