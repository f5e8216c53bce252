package com.valvivio.video.bean;

public class BitmapUrlEntity {
    private String logourl;
    private String url;
    private String msg;

    public String getLogourl() {
        return logourl;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }
}
