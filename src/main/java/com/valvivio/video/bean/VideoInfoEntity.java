package com.valvivio.video.bean;

public class VideoInfoEntity {
    private String thumb;
    private String nickname;
    private int living;
    private int distance;
    private int vip;
    private String vid;
    private int watching_count;

    public String getThumb() {
        return thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLiving() {
        return living;
    }

    public int getDistance() {
        return distance;
    }

    public int getVip() {
        return vip;
    }

    public String getVid() {
        return vid;
    }

    public int getWatching_count() {
        return watching_count;
    }
}
