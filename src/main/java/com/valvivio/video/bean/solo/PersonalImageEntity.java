/*
 * Serializable item for a list of personal images and videos. Each item is either real media or a
 * placeholder slot, and showType selects which using the TYPE_* constants. The accessors use
 * snake_case names such as getImage_id, while the fields they read and write are camelCase.
 */
package com.valvivio.video.bean.solo;

import java.io.Serializable;

public class PersonalImageEntity implements Serializable {
    /**
     * These constants are the values showType takes, as its field comment lists them.
     */
    public static final int TYPE_ADD = 1;//添加照片按钮
    public static final int TYPE_ADD_EMPTY = 2;//添加照片空图按钮
    public static final int TYPE_EMPTY = 3;//空图片
    public static final int TYPE_NORMAL = 0;//正常展示图片
    /**
     * A separate value from showType. It defaults to 0 and is changed only through setType.
     */
    private int type;
    private String coverThumb;//封面
    // 审核状态
    private int auditStatus;
    // 图片id
    private int imageId;
    // 播放地址
    private String playUrl;
    //是否是个人照片
    private boolean isMine;
    //      类型（0=正常展示图片 1=添加照片按钮 2=添加照片空图按钮 3=空图片）
    private int showType = TYPE_NORMAL;
    //观看量
    private int watchCount;

    public PersonalImageEntity() {
    }

    /**
     * Builds a placeholder item, for example new PersonalImageEntity(TYPE_ADD). All the other
     * fields keep their defaults: null strings, 0 ints and false.
     */
    public PersonalImageEntity(int showType) {
        this.showType = showType;
    }


    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * The snake_case accessor names do not match the camelCase field names, so any code that maps
     * by name has to use the accessor names.
     */
    public int getImage_id() {
        return imageId;
    }

    public void setImage_id(int image_id) {
        this.imageId = image_id;
    }

    public int getAudit_status() {
        return auditStatus;
    }

    public void setAudit_status(int audit_status) {
        this.auditStatus = audit_status;
    }

    public String getPlay_url() {
        return playUrl;
    }

    public void setPlay_url(String play_url) {
        this.playUrl = play_url;
    }

    public int getWatch_count() {
        return watchCount;
    }

    public void setWatch_count(int watch_count) {
        this.watchCount = watch_count;
    }

    public String getCover_thumb() {
        return coverThumb;
    }

    public void setCover_thumb(String cover_thumb) {
        this.coverThumb = cover_thumb;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
