package com.valvivio.video.bean.video;

import com.valvivio.video.chat_new.base.BaseEntity;

public class VideoListResult extends BaseEntity {
    private VideoEntityArray retinfo;

    public VideoEntityArray getRetinfo() {
        return retinfo;
    }
}
