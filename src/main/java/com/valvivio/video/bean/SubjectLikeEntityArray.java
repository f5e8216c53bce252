package com.valvivio.video.bean;

import com.valvivio.video.bean.user.BaseUserEntity;

import java.util.List;

public class SubjectLikeEntityArray extends BaseEntityArray {
    private int total;
    private List<BaseUserEntity> likes;

    public int getTotal() {
        return total;
    }

    public List<BaseUserEntity> getLikes() {
        return likes;
    }
}
