package com.valvivio.video.bean;

public class NearByUsersEntity {
    private String logourl;
    private String nickname;
    private String name;
    private String location;
    private int distance;
    private String gender;

    public String getLogourl() {
        return logourl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public int getDistance() {
        return distance;
    }

    public String getGender() {
        return gender;
    }
}
