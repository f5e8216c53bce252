package com.valvivio.video.bean.search;

public class SearchVideoEntity {
    private String vid;
    private boolean living;

    public String getVid() {
        return vid;
    }

    public boolean isLiving() {
        return living;
    }
}
