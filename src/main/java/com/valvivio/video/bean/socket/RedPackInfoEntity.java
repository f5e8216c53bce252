package com.valvivio.video.bean.socket;

import java.util.ArrayList;
import java.util.List;

public class RedPackInfoEntity {
    private int type;
    private boolean newRedPack;
    private List<ChatRedPackUserEntity> users = new ArrayList<>();
    private boolean getRedPack;
    private String id;
    private String logo;
    private String name;
    private int currentUserAmount;

    public int getType() {
        return type;
    }

    public boolean isNewRedPack() {
        return newRedPack;
    }

    public void setNewRedPack(boolean newRedPack) {
        this.newRedPack = newRedPack;
    }

    public List<ChatRedPackUserEntity> getUsers() {
        return users;
    }

    public boolean isGetRedPack() {
        return getRedPack;
    }

    public void setGetRedPack(boolean getRedPack) {
        this.getRedPack = getRedPack;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getCurrentUserAmount() {
        return currentUserAmount;
    }

    public void setCurrentUserAmount(int currentUserAmount) {
        this.currentUserAmount = currentUserAmount;
    }
}
