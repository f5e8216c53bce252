package com.valvivio.video.bean;

public class LikeEntity {
    private int likes;
    private int is_liked;

    public int getLikes() {
        return likes;
    }

    public int getIs_liked() {
        return is_liked;
    }
}
