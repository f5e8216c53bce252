package com.valvivio.video.bean.socket;

public class ChatGiftEntity {
    private String nk;
    private int gcnt;
    private boolean ls;
    private int type;
    private int gdid;

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public int getGcnt() {
        return gcnt;
    }

    public void setGcnt(int gcnt) {
        this.gcnt = gcnt;
    }

    public boolean isLs() {
        return ls;
    }

    public void setLs(boolean ls) {
        this.ls = ls;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGdid() {
        return gdid;
    }

    public void setGdid(int gdid) {
        this.gdid = gdid;
    }
}
