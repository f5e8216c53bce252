package com.valvivio.video.bean.socket;

public class InfoUpdate {
    private int watch_count;
    private int comment_count;
    private int like_count;
    private long room_riceRoll_count;
    private String city;
    private long riceRoll_count;
    private int watching_count;

    public int getWatch_count() {
        return watch_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public long getRoom_riceRoll_count() {
        return room_riceRoll_count;
    }

    public String getCity() {
        return city;
    }

    public long getRiceRoll_count() {
        return riceRoll_count;
    }

    public int getWatching_count() {
        return watching_count;
    }
}
