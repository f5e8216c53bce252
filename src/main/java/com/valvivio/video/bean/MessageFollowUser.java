package com.valvivio.video.bean;

public class MessageFollowUser {
    private String name;
    private String nickname;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }
}
