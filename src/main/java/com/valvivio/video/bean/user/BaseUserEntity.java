package com.valvivio.video.bean.user;

public class BaseUserEntity {
    private String title_name;
    private String title_color;
    private String name;
    private String nickname;
    private String logourl;
    private int followed;

    public String getTitle_name() {
        return title_name;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }
}
