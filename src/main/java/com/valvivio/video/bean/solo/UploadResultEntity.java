package com.valvivio.video.bean.solo;

import com.valvivio.video.bean.BitmapUrlEntity;
import com.valvivio.video.chat_new.base.BaseEntity;

public class UploadResultEntity extends BaseEntity {
    private BitmapUrlEntity retinfo;

    public BitmapUrlEntity getRetinfo() {
        return retinfo;
    }
}
