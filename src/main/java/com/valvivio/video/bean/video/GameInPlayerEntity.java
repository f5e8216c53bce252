package com.valvivio.video.bean.video;

public class GameInPlayerEntity {
    private String url;
    private String icon;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
