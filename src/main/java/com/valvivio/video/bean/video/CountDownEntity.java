package com.valvivio.video.bean.video;

public class CountDownEntity {
    private String giftName;
    private String explain;

    public String getGiftName() {
        return giftName;
    }

    public String getExplain() {
        return explain;
    }
}
