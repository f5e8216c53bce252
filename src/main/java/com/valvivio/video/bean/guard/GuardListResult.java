package com.valvivio.video.bean.guard;

import com.valvivio.video.chat_new.base.BaseEntity;

public class GuardListResult extends BaseEntity {
    private GuardUserInfoArrayEntity retinfo;

    public GuardUserInfoArrayEntity getRetinfo() {
        return retinfo;
    }
}
