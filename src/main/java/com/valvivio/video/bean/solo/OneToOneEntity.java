package com.valvivio.video.bean.solo;

import com.valvivio.video.bean.AttentionEntity;

import java.io.Serializable;
import java.util.List;

public class OneToOneEntity implements Serializable {
    private String gender;
    private String birthday;
    private int price;
    private String solo_id;
    private String location;
    private int soloType;
    private int type;
    private List<AttentionEntity> attentionList;
    private String name;
    private String logourl;
    private String nickname;
    private int status;
    private String image_url;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getSolo_id() {
        return solo_id;
    }

    public void setSolo_id(String solo_id) {
        this.solo_id = solo_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getSoloType() {
        return soloType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<AttentionEntity> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<AttentionEntity> attentionList) {
        this.attentionList = attentionList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
