/*
 * Adds total comment and like counts to BaseUserEntity; both are plain ints that start at 0 and
 * are never checked or derived here.
 */
package com.valvivio.video.bean.user;

public class SubjectHeaderEntity extends BaseUserEntity {

    /**
     * commentTotal : 总评论数
     * likeTotal : 总点赞数
     */

    private int commentTotal;
    private int likeTotal;

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getLikeTotal() {
        return likeTotal;
    }

    public void setLikeTotal(int likeTotal) {
        this.likeTotal = likeTotal;
    }
}
