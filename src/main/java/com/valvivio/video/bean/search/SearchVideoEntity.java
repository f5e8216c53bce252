package com.valvivio.video.bean.search;

public class SearchVideoEntity {
    private String thumb;
    private String title;
    private String nickname;
    private int watch_count;
    private String vid;
    private boolean living;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public String getVid() {
        return vid;
    }

    public boolean isLiving() {
        return living;
    }
}
