package com.valvivio.video.bean;

import java.util.List;

public class TrendsInfoEntity {
    private List<ReplyEntity> replies_list;
    private UserInfoEntity user_info;
    private long timestamp;
    private String content;
    private int devlopStatus;
    private List<String> images;
    private String video;
    private int id;
    private boolean is_liked;
    private int likes;
    private int replies;

    public List<ReplyEntity> getReplies_list() {
        return replies_list;
    }

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public int getDevlopStatus() {
        return devlopStatus;
    }

    public void setDevlopStatus(int devlopStatus) {
        this.devlopStatus = devlopStatus;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public int getId() {
        return id;
    }

    public boolean getIs_liked() {
        return is_liked;
    }

    public int getLikes() {
        return likes;
    }

    public int getReplies() {
        return replies;
    }

    public static class UserInfoEntity {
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
