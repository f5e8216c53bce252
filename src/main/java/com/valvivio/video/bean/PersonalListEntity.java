package com.valvivio.video.bean;

public class PersonalListEntity {
    private String title;
    private String thumb;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }
}
