package com.valvivio.video.bean;

public class MultiTypeContentEntity {
    private int type;
    private MultiContentEntity content;

    public int getType() {
        return type;
    }

    public MultiContentEntity getContent() {
        return content;
    }
}
