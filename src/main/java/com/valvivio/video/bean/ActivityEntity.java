package com.valvivio.video.bean;

public class ActivityEntity {
    private int type;
    private int id;
    private String title;
    private String h5;
    private String introduction;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getH5() {
        return h5;
    }

    public String getIntroduction() {
        return introduction;
    }
}
