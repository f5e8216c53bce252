package com.valvivio.video.chat_new.greendao;

/**
 * 聊天用户缓存表: the IM user's number, nickname and avatar, cached for the chat screens.
 */
public class ChatUserEntity {
    private Long id;
    private String imUser;
    private String number;
    private String nickname;
    private String logourl;

    public ChatUserEntity(Long id, String imUser, String number, String nickname, String logourl) {
        this.id = id;
        this.imUser = imUser;
        this.number = number;
        this.nickname = nickname;
        this.logourl = logourl;
    }

    public ChatUserEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImUser() {
        return imUser;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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
}
