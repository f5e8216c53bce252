package com.valvivio.video.bean.socket;

public class WatchingUserEntity {
    private int noble_level;
    private String logourl;
    private String name;

    public int getNoble_level() {
        return noble_level;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getName() {
        return name;
    }
}
