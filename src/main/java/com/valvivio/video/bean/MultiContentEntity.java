package com.valvivio.video.bean;

import com.valvivio.video.bean.video.VideoEntity;

public class MultiContentEntity extends VideoEntity {

    public VideoEntity convertToVideoEntity() {
        return this;
    }
}
