package com.valvivio.video.bean.pk;

public class PkEntity {
    private int pkStatus;
    private String yourName;
    private String pkId;

    public int getPkStatus() {
        return pkStatus;
    }

    public String getYourName() {
        return yourName;
    }

    public String getPkId() {
        return pkId;
    }
}
