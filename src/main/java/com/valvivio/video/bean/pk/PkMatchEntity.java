package com.valvivio.video.bean.pk;

public class PkMatchEntity {
    private String pkId;
    private boolean revenge;
    private String otherSideNickname;
    private String otherSideLogoUrl;
    private String otherSideName;

    public String getPkId() {
        return pkId;
    }

    public boolean isRevenge() {
        return revenge;
    }

    public String getOtherSideNickname() {
        return otherSideNickname;
    }

    public String getOtherSideLogoUrl() {
        return otherSideLogoUrl;
    }

    public String getOtherSideName() {
        return otherSideName;
    }
}
