package com.valvivio.video.bean.pk;

public class PkInInfoEntity {
    private PkEntity pk;
    private PkEntity revenge;

    public PkEntity getPk() {
        return pk;
    }

    public PkEntity getRevenge() {
        return revenge;
    }
}
