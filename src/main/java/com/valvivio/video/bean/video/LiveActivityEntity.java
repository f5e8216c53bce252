package com.valvivio.video.bean.video;

public class LiveActivityEntity {
    private String h5;
    private String thumb;

    public String getH5() {
        return h5;
    }

    public String getThumb() {
        return thumb;
    }
}
