package com.valvivio.video.bean.guard;

public class GuardPrivilegeEntity {
    private int stringRes;
    private int drawableRes;

    public int getStringRes() {
        return stringRes;
    }

    public void setStringRes(int stringRes) {
        this.stringRes = stringRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public GuardPrivilegeEntity(int stringRes, int drawableRes) {
        this.stringRes = stringRes;
        this.drawableRes = drawableRes;
    }
}
