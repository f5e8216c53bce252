package com.valvivio.video.bean.video;

public class SingleSeatInfoEntity {
    private String head_decor;
    private int noble_level;
    private int gt;
    private int vip_level;
    private int rice_ranking;
    private int next_ecoin;
    private String name;
    private String nickname;
    private boolean live_stealth;
    private String logourl;

    public String getHead_decor() {
        return head_decor;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getGt() {
        return gt;
    }

    public void setGt(int gt) {
        this.gt = gt;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public void setRice_ranking(int rice_ranking) {
        this.rice_ranking = rice_ranking;
    }

    public int getNext_ecoin() {
        return next_ecoin;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public void setLive_stealth(boolean live_stealth) {
        this.live_stealth = live_stealth;
    }

    public String getLogourl() {
        return logourl;
    }
}
