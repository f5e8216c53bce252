package com.valvivio.video.bean;

public class TopicEntity {
    private long id;
    private String title;
    private boolean isDefault;
    private int roll;
    private int type;
    private String supericon;
    private String selecticon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRoll() {
        return roll;
    }

    public int getType() {
        return type;
    }

    public String getSupericon() {
        return supericon;
    }

    public String getSelecticon() {
        return selecticon;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
