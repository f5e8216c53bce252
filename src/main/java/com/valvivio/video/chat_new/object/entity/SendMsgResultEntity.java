package com.valvivio.video.chat_new.object.entity;

import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.chat_new.object.SendMsgResult;

public class SendMsgResultEntity extends BaseEntity {
    private SendMsgResult retinfo;

    public SendMsgResult getRetinfo() {
        return retinfo;
    }
}
