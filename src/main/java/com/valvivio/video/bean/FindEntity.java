package com.valvivio.video.bean;

import java.util.List;

public class FindEntity {
    private UserInfo user_info;
    private long timestamp;
    private String content;
    private int devlopStatus;
    private List<String> images;
    private String video;
    private int id;
    private Solo solo;
    private int is_solo;
    private boolean is_liked;
    private int likes;
    private int replies;
    private String share_url;

    public UserInfo getUser_info() {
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

    public Solo getSolo() {
        return solo;
    }

    public int getIs_solo() {
        return is_solo;
    }

    public boolean getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getReplies() {
        return replies;
    }

    public String getShare_url() {
        return share_url;
    }

    public static class UserInfo {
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

    public static class Solo {
        private int status;
        private int price;
        private String solo_id;
        private String location;

        public int getStatus() {
            return status;
        }

        public int getPrice() {
            return price;
        }

        public String getSolo_id() {
            return solo_id;
        }

        public String getLocation() {
            return location;
        }
    }
}
