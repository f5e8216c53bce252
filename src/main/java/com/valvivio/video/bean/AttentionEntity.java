package com.valvivio.video.bean;

import java.io.Serializable;

public class AttentionEntity implements Serializable {
    private String logourl;
    private String nickname;
    private String name;
    private boolean check;

    public String getLogourl() {
        return logourl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
