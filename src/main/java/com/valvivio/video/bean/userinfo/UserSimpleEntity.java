package com.valvivio.video.bean.userinfo;

public class UserSimpleEntity {
    private String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }
}
