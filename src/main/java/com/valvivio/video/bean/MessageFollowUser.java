package com.valvivio.video.bean;

public class MessageFollowUser {
    private String text;
    private String name;
    private String nickname;

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }
}
