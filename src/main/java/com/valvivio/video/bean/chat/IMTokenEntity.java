package com.valvivio.video.bean.chat;

public class IMTokenEntity {
    private String channel_id;
    private String token;
    private String chat_ip;
    private String chat_port;
    private String vid;

    public String getChannel_id() {
        return channel_id;
    }

    public String getToken() {
        return token;
    }

    public String getChat_ip() {
        return chat_ip;
    }

    public String getChat_port() {
        return chat_port;
    }

    public String getVid() {
        return vid;
    }
}
