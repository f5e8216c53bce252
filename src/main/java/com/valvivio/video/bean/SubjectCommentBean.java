package com.valvivio.video.bean;

import com.valvivio.video.bean.user.BaseUserEntity;

import java.util.List;

public class SubjectCommentBean extends BaseEntityArray {
    private int total;
    private List<BaseUserEntity> comments;

    public int getTotal() {
        return total;
    }

    public List<BaseUserEntity> getComments() {
        return comments;
    }
}
