package com.valvivio.video.bean;

import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class SearchInfoEntity {
    private int user_next;
    private int live_next;
    private int video_next;
    private List<UserEntity> users;
    private List<VideoEntity> lives;
    private List<VideoEntity> videos;
    private int user_count;
    private int live_count;
    private int video_count;

    public int getUser_next() {
        return user_next;
    }

    public int getLive_next() {
        return live_next;
    }

    public int getVideo_next() {
        return video_next;
    }

    public List<UserEntity> getUsers() {
        return users;
    }

    public List<VideoEntity> getLives() {
        return lives;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public int getUser_count() {
        return user_count;
    }

    public int getLive_count() {
        return live_count;
    }

    public int getVideo_count() {
        return video_count;
    }
}
