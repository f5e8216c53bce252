package com.valvivio.video.bean;

public class LiveNoticeEntity {
    private String nid;
    private String vid;
    private int pinned;
    private int subscribe;
    private int subscribe_count;
    private int living;
    private long live_start_time_span;
    private String name;
    private String title;
    private int showType;

    public String getNid() {
        return nid;
    }

    public String getVid() {
        return vid;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public int getLiving() {
        return living;
    }

    public long getLive_start_time_span() {
        return live_start_time_span;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
