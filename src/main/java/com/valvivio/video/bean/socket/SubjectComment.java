package com.valvivio.video.bean.socket;

public class SubjectComment {
    private String content;
    private String name;
    private String nickname;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }
}
