package com.valvivio.video.bean;

import java.io.Serializable;

public class LiveRoomConfig implements Serializable {
    private String name;
    private String imUser;
    private boolean liveRoom;
    private boolean selfRoom;
    private boolean live;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public boolean isLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(boolean liveRoom) {
        this.liveRoom = liveRoom;
    }

    public boolean isSelfRoom() {
        return selfRoom;
    }

    public void setSelfRoom(boolean selfRoom) {
        this.selfRoom = selfRoom;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
