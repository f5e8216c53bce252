package com.valvivio.video.bean.video;

public class LiveRoomEntity extends VideoEntity {
    private String room;

    public String getRoom() {
        return room;
    }
}
