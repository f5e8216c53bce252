package com.valvivio.video.bean;

import com.valvivio.video.bean.user.UserEntity;

import java.io.Serializable;
import java.util.List;

public class CooperationEntity implements Serializable {
    private int coid;
    private int pinned;
    private String thumb;
    private String title;
    private String description;
    private List<UserEntity> users;

    public int getCoid() {
        return coid;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<UserEntity> getUsers() {
        return users;
    }
}
