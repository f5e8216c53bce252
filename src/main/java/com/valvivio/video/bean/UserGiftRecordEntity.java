package com.valvivio.video.bean;

public class UserGiftRecordEntity {
    private String nickname;
    private String gift_name;
    private String time;
    private int count;
    private int showType;

    public String getNickname() {
        return nickname;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }

    public int getShowType() {
        return showType;
    }

    public UserGiftRecordEntity(int showType) {
        this.showType = showType;
    }
}
