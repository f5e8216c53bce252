package com.valvivio.video.bean.video;

public class VideoSwitchEntity {
    private String new_vid;
    private String price;

    public String getNew_vid() {
        return new_vid;
    }

    public String getPrice() {
        return price;
    }
}
