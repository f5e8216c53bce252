package com.valvivio.video.chat_new.greendao;

/**
 * 聊天室表: one row per conversation of the own IM user with another user (or group).
 */
public class ChatRoomEntity {
    private Long id;
    private String room_type;
    private String target_imuser;
    private String owner_imuser;

    public ChatRoomEntity(Long id, String room_type, String target_imuser, String owner_imuser) {
        this.id = id;
        this.room_type = room_type;
        this.target_imuser = target_imuser;
        this.owner_imuser = owner_imuser;
    }

    public ChatRoomEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getTarget_imuser() {
        return target_imuser;
    }

    public void setTarget_imuser(String target_imuser) {
        this.target_imuser = target_imuser;
    }

    public String getOwner_imuser() {
        return owner_imuser;
    }

    public void setOwner_imuser(String owner_imuser) {
        this.owner_imuser = owner_imuser;
    }
}
