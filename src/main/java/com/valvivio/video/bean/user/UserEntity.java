package com.valvivio.video.bean.user;

import java.io.Serializable;

public class UserEntity implements Serializable {
    private String remarks;
    private String name;
    private String contact_name;
    private int type;
    private int followed;
    private String logourl;
    private String nickname;
    private int vip;
    private String sortLetter;
    private String phone;
    private String pinyin;
    private String gender;
    private String birthday;
    private String signature;
    private int distance;
    private int faned;
    private int level;

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getVip() {
        return vip;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getDistance() {
        return distance;
    }

    public int getFaned() {
        return faned;
    }

    public int getLevel() {
        return level;
    }
}
