package com.valvivio.video.bean.pk;

public class PkChannelEntity {
    private String pkId;
    private long delayExpireTime;
    private String otherNickName;
    private String otherLogorUrl;
    private String agoraToken;
    private String channel;

    public String getPkId() {
        return pkId;
    }

    public long getDelayExpireTime() {
        return delayExpireTime;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public void setOtherLogorUrl(String otherLogorUrl) {
        this.otherLogorUrl = otherLogorUrl;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public String getChannel() {
        return channel;
    }
}
