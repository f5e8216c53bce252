package com.valvivio.video.bean.pk;

public class PkRevengeApplyEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
