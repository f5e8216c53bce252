package com.valvivio.video.bean.pk;

public class PkRefuseEntity {
    private String content;
    private int pkType;
    private boolean revenge;

    public String getContent() {
        return content;
    }

    public int getPkType() {
        return pkType;
    }

    public boolean isRevenge() {
        return revenge;
    }
}
