package com.valvivio.video.bean;

import com.valvivio.video.bean.user.BaseUserEntity;

import java.util.List;

public class SubjectCommentBean extends BaseEntityArray {
    private int total;
    private List<Comment> comments;

    public int getTotal() {
        return total;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /** One comment: its author, as the user rows read it, and its text. */
    public static class Comment extends BaseUserEntity {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
