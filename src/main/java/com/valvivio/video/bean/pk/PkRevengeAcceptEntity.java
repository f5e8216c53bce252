package com.valvivio.video.bean.pk;

public class PkRevengeAcceptEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
