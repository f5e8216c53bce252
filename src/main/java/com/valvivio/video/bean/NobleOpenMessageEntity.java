package com.valvivio.video.bean;

public class NobleOpenMessageEntity {
    private String name;
    private int noble_level;
    private String nickname;

    public String getName() {
        return name;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public String getNickname() {
        return nickname;
    }
}
