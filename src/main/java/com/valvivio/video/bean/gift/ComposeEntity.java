package com.valvivio.video.bean.gift;

public class ComposeEntity {
    private String toolImg;
    private boolean sucess;
    private String composeImg;
    private String composeName;
    private String failReason;

    public String getToolImg() {
        return toolImg;
    }

    public boolean isSucess() {
        return sucess;
    }

    public String getComposeImg() {
        return composeImg;
    }

    public String getComposeName() {
        return composeName;
    }

    public String getFailReason() {
        return failReason;
    }
}
