package com.valvivio.video.bean;

public class SubjectEntity {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
