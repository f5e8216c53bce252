package com.valvivio.video.bean.user;

import java.util.ArrayList;
import java.util.List;

public class ContactUserList {
    private String retval;
    private int next;
    private int count;
    private List<UserEntity> allFriend = new ArrayList<>();
    private List<UserEntity> registered = new ArrayList<>();
    private List<UserEntity> unregistered = new ArrayList<>();
    private List<UserEntity> followed = new ArrayList<>();
    private List<UserEntity> friendFilter = new ArrayList<>();

    public String getRetval() {
        return retval;
    }

    public void setRetval(String retval) {
        this.retval = retval;
    }

    public int getNext() {
        return next;
    }

    public int getCount() {
        return count;
    }

    public List<UserEntity> getAllFriend() {
        return allFriend;
    }

    public void setAllFriend(List<UserEntity> allFriend) {
        this.allFriend = allFriend;
    }

    public List<UserEntity> getRegistered() {
        return registered;
    }

    public void setRegistered(List<UserEntity> registered) {
        this.registered = registered;
    }

    public List<UserEntity> getUnregistered() {
        return unregistered;
    }

    public void setUnregistered(List<UserEntity> unregistered) {
        this.unregistered = unregistered;
    }

    public void setFollowed(List<UserEntity> followed) {
        this.followed = followed;
    }

    public List<UserEntity> getFriendFilter() {
        return friendFilter;
    }
}
