package com.valvivio.video.bean.socket;

public class WatchingUserEntity {
    private int gt;
    private int level;
    private boolean liveStealth;
    private int vip_level;
    private String nickname;
    private int uiid;
    private int noble_level;
    private String logourl;
    private String name;

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public void setLiveStealth(boolean liveStealth) {
        this.liveStealth = liveStealth;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUiid() {
        return uiid;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getName() {
        return name;
    }
}
