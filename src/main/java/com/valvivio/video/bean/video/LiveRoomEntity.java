package com.valvivio.video.bean.video;

public class LiveRoomEntity extends VideoEntity {
    private int roomstatus;
    private String room;

    public int getRoomstatus() {
        return roomstatus;
    }

    public String getRoom() {
        return room;
    }
}
