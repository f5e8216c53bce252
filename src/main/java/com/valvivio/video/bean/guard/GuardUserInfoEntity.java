package com.valvivio.video.bean.guard;

public class GuardUserInfoEntity {
    private String logourl;
    private String nickname;
    private String guardian_title;
    private String name;
    private int is_followed;
    private int guardian_id;

    public String getLogourl() {
        return logourl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGuardian_title() {
        return guardian_title;
    }

    public String getName() {
        return name;
    }

    public int getIs_followed() {
        return is_followed;
    }

    public void setIs_followed(int is_followed) {
        this.is_followed = is_followed;
    }

    public int getGuardian_id() {
        return guardian_id;
    }
}
