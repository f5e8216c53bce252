package com.valvivio.video.bean;

import java.io.Serializable;

public class ReplyEntity implements Serializable {
    private int id;
    private int showType;
    private UserInfo user_info;
    private long timestamp;
    private String content;
    private String reply_to;
    private boolean is_author;

    public int getId() {
        return id;
    }

    public int getShowType() {
        return showType;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public String getReply_to() {
        return reply_to;
    }

    public boolean isIs_author() {
        return is_author;
    }

    public ReplyEntity(int showType) {
        this.showType = showType;
    }

    public static class UserInfo implements Serializable {
        private String logourl;
        private String nickname;
        private String gender;
        private String birthday;
        private String name;
        private boolean followed;

        public String getLogourl() {
            return logourl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getName() {
            return name;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }
    }
}
