package com.valvivio.video.bean.user;

public class WeiboUserEntity {
    private String weibo_nick;
    private int type;
    private String logourl;
    private String signature;
    private String remarks;
    private String gender;
    private String name;
    private String weibo_logo;

    public String getWeibo_nick() {
        return weibo_nick;
    }

    public int getType() {
        return type;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getSignature() {
        return signature;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getWeibo_logo() {
        return weibo_logo;
    }
}
