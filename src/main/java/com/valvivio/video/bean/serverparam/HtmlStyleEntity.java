package com.valvivio.video.bean.serverparam;

public class HtmlStyleEntity {
    private String string;

    public String getString() {
        return string;
    }
}
