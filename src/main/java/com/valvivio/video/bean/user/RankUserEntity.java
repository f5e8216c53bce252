package com.valvivio.video.bean.user;

public class RankUserEntity {
    private String name;
    private int list_stealth;
    private int rank;
    private int pinned;
    private String type;
    private String vid;
    private int permission;
    private String nickname;
    private long riceroll;
    private int vip;
    private String gender;
    private int level;
    private int vip_level;
    private int noble_level;
    private String logourl;

    public String getName() {
        return name;
    }

    public int getList_stealth() {
        return list_stealth;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVid() {
        return vid;
    }

    public int getPermission() {
        return permission;
    }

    public String getNickname() {
        return nickname;
    }

    public long getRiceroll() {
        return riceroll;
    }

    public int getVip() {
        return vip;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public String getLogourl() {
        return logourl;
    }
}
