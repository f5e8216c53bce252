package com.valvivio.video.bean;

public class NobleOpenMessageEntity {
    private boolean list_stealth;
    private String noble_name;
    private boolean live_stealth;
    private boolean room_show;
    private String name;
    private int noble_level;
    private String nickname;

    public boolean isList_stealth() {
        return list_stealth;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public boolean isRoom_show() {
        return room_show;
    }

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
