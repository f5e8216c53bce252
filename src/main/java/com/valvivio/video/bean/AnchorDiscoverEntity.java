package com.valvivio.video.bean;

import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

public class AnchorDiscoverEntity {
    private List<UserEntity> new_users;
    private int new_next;
    private int new_count;
    private List<UserEntity> recommend_users;
    private int recommend_next;
    private int recommend_count;
    private List<UserEntity> hot_users;
    private int hot_next;
    private int hot_count;
    private List<UserEntity> city_users;
    private int city_next;
    private int city_count;

    public List<UserEntity> getNew_users() {
        return new_users;
    }

    public int getNew_next() {
        return new_next;
    }

    public int getNew_count() {
        return new_count;
    }

    public List<UserEntity> getRecommend_users() {
        return recommend_users;
    }

    public int getRecommend_next() {
        return recommend_next;
    }

    public int getRecommend_count() {
        return recommend_count;
    }

    public List<UserEntity> getHot_users() {
        return hot_users;
    }

    public int getHot_next() {
        return hot_next;
    }

    public int getHot_count() {
        return hot_count;
    }

    public List<UserEntity> getCity_users() {
        return city_users;
    }

    public int getCity_next() {
        return city_next;
    }

    public int getCity_count() {
        return city_count;
    }
}
