package com.valvivio.video.bean;

public class AnniversaryEntity {
    private boolean show;
    private String entrance_pic;
    private Detail detail;
    private String spread_pic;

    public boolean isShow() {
        return show;
    }

    public String getEntrance_pic() {
        return entrance_pic;
    }

    public Detail getDetail() {
        return detail;
    }

    public String getSpread_pic() {
        return spread_pic;
    }

    public static class Detail {
    }
}
