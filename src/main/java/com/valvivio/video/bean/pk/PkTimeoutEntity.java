package com.valvivio.video.bean.pk;

public class PkTimeoutEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
