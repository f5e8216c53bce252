package com.valvivio.video.bean.guard;

public class GuardPrivilegeEntity {
    private int stringRes;
    private int drawableRes;

    public void setStringRes(int stringRes) {
        this.stringRes = stringRes;
    }

     public GuardPrivilegeEntity(int stringRes, int drawableRes) {
         this.stringRes = stringRes;
         this.drawableRes = drawableRes;
     }
}
