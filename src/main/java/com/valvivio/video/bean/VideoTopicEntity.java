package com.valvivio.video.bean;

public class VideoTopicEntity {
    private boolean select;
    private int id;
    private String title;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
