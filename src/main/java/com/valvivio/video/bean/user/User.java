package com.valvivio.video.bean.user;

import com.valvivio.video.bean.TagEntity;

import java.util.List;

public class User extends BaseUserEntity {
    private boolean live_stealth;
    private int noble_level;
    private int level;
    private int vip_level;
    private int vip;
    private String gender;
    private String birthday;
    private String aclocation;
    private String location;
    private String signature;
    private String certification;
    private GuildTagEntity guild_tag;
    private int anchor_level;
    private long sendecoin;
    private int fans_count;
    private int follow_count;
    private String new_imuser;
    private String sessionid;
    private int living_count;
    private String share_url;
    private String remarks;
    private String imuser;
    private int living;
    private List<AuthEntity> auth;
    private String invite_url;
    private int trends_count;
    private int audio_count;
    private List<TagEntity> tags;
    private int like;
    private int dislike;
    private String im_url;
    private String im_token;
    private String im_channel;

    public boolean isLive_stealth() {
        return live_stealth;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getVip() {
        return vip;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAclocation() {
        return aclocation;
    }

    public String getLocation() {
        return location;
    }

    public String getSignature() {
        return signature;
    }

    public String getCertification() {
        return certification;
    }

    public GuildTagEntity getGuild_tag() {
        return guild_tag;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public long getSendecoin() {
        return sendecoin;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public String getNew_imuser() {
        return new_imuser;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getLiving_count() {
        return living_count;
    }

    public void setLiving_count(int living_count) {
        this.living_count = living_count;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getImuser() {
        return imuser;
    }

    public String getIm_url() {
        return im_url;
    }

    public String getIm_token() {
        return im_token;
    }

    public String getIm_channel() {
        return im_channel;
    }

    public int getLiving() {
        return living;
    }

    public List<AuthEntity> getAuth() {
        return auth;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public int getTrends_count() {
        return trends_count;
    }

    public int getAudio_count() {
        return audio_count;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public int getLike() {
        return like;
    }

    public int getDislike() {
        return dislike;
    }

    public static class AuthEntity {
        private String type;
        private String token;
        private String expire_time;
        private int login;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public void setLogin(int login) {
            this.login = login;
        }
    }

    public static class GuildTagEntity {
        private String name;
        private String level;
        private int type;

        public String getName() {
            return name;
        }

        public String getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }
    }
}
