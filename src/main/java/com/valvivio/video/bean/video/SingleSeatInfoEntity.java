package com.valvivio.video.bean.video;

public class SingleSeatInfoEntity {
    private int next_ecoin;
    private String name;
    private String nickname;
    private boolean live_stealth;
    private String logourl;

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

    public String getLogourl() {
        return logourl;
    }
}
