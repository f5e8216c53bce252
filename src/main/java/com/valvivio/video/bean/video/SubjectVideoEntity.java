/*
 * Extends VideoEntity with the author's levels and certification, engagement counters, a like
 * flag, and the lists of comments and liking users shown in a subject summary. Every field is a
 * plain getter and setter pair with no validation and no value worked out from another field.
 */
package com.valvivio.video.bean.video;

import com.valvivio.video.bean.socket.SubjectComment;
import com.valvivio.video.bean.user.SubjectLikeUser;

import java.util.List;

/**
 * Description: 专题汇总Entity
 */
public class SubjectVideoEntity extends VideoEntity {

    /**
     * The isliked value that marks the item as liked; isliked is an int and is 0 until set.
     */
    public static final int IS_LIKED = 1;

    private String certification;//证书
    private int level;//等级
    private int vip_level;//vip等级
    private int anchor_level;//主播等级
    /**
     * Stored apart from the outcomments list, so this count can differ from that list's size;
     * nothing here keeps the two in step.
     */
    private int outcomment_count;//总评论数
    private int outlike_count;//总点赞数
    private int isliked;//是否点赞
    private int sid;
    private int share_count;//分享数
    /**
     * Both lists stay null until their setters run, and the getters hand back the stored
     * reference, so callers and this object share one list.
     */
    private List<SubjectComment> outcomments;//评论
    private List<SubjectLikeUser> likeusers;//点赞

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public int getOutcomment_count() {
        return outcomment_count;
    }

    public void setOutcomment_count(int outcomment_count) {
        this.outcomment_count = outcomment_count;
    }

    public int getOutlike_count() {
        return outlike_count;
    }

    public void setOutlike_count(int outlike_count) {
        this.outlike_count = outlike_count;
    }

    public int getIsliked() {
        return isliked;
    }

    public void setIsliked(int isliked) {
        this.isliked = isliked;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public List<SubjectComment> getOutcomments() {
        return outcomments;
    }

    public void setOutcomments(List<SubjectComment> outcomments) {
        this.outcomments = outcomments;
    }

    public List<SubjectLikeUser> getLikeusers() {
        return likeusers;
    }

    public void setLikeusers(List<SubjectLikeUser> likeusers) {
        this.likeusers = likeusers;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }
}
