package com.valvivio.video.bean;

import java.util.List;

public class UserTrendsEntity {
    private int showType;
    private boolean lastItem;
    private long timestamp;
    private String content;
    private int devlopStatus;
    private List<String> images;
    private String video;
    private int id;
    private boolean is_liked;
    private int status;
    private int likes;
    private int replies;
    private String share_url;
    private String time;

    public int getShowType() {
        return showType;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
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

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public int getStatus() {
        return status;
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

    public String getTime() {
        return time;
    }

    public UserTrendsEntity(int showType) {
        this.showType = showType;
    }
}
