package com.valvivio.video.bean.search;

public class SearchUserEntity {
    private String logoUrl;
    private String name;
    private String nickname;
    private String gender;
    private String signature;
    private int isFollowed;
    private int isFans;

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsFans() {
        return isFans;
    }
}
