package com.valvivio.video.bean.chat;

public class KickUserMessage {
    private String nickname;
    private String sys_msg;
    private String name;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getSys_msg() {
        return sys_msg;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
