package com.valvivio.video.bean.socket;

public class SubjectComment {
    private String name;
    private String nickname;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }
}
