package com.valvivio.video.bean;

import com.valvivio.video.chat_new.base.BaseEntity;

import java.util.List;

public class UserGiftRecordeArray extends BaseEntity {
    private List<UserGiftRecordEntity> retinfo;

    public List<UserGiftRecordEntity> getRetinfo() {
        return retinfo;
    }
}
