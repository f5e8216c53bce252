package com.valvivio.video.bean.socket;

public class ChatRedPackUserEntity {
    private String ulg;
    private String unk;
    private int je;
    private int zj;
    private String unm;

    public String getUlg() {
        return ulg;
    }

    public void setUlg(String ulg) {
        this.ulg = ulg;
    }

    public String getUnk() {
        return unk;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public int getJe() {
        return je;
    }

    public void setJe(int je) {
        this.je = je;
    }

    public int getZj() {
        return zj;
    }

    public void setZj(int zj) {
        this.zj = zj;
    }

    public String getUnm() {
        return unm;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }
}
