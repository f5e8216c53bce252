package com.valvivio.video.bean.pk;

public class PkChannelEntity {
    private String ourLogoUrl;
    private String ourNickName;
    private boolean revenge;
    private String otherName;
    private String pkId;
    private long delayExpireTime;
    private String otherNickName;
    private String otherLogorUrl;
    private String agoraToken;
    private String channel;

    public void setOurLogoUrl(String ourLogoUrl) {
        this.ourLogoUrl = ourLogoUrl;
    }

    public String getOurNickName() {
        return ourNickName;
    }

    public void setOurNickName(String ourNickName) {
        this.ourNickName = ourNickName;
    }

    public boolean isRevenge() {
        return revenge;
    }

    public void setRevenge(boolean revenge) {
        this.revenge = revenge;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public long getDelayExpireTime() {
        return delayExpireTime;
    }

    public String getOtherNickName() {
        return otherNickName;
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
