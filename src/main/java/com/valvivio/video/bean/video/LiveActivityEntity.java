package com.valvivio.video.bean.video;

public class LiveActivityEntity {
    private String thumb;

    public String getThumb() {
        return thumb;
    }
}
