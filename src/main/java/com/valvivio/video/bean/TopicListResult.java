package com.valvivio.video.bean;

import com.valvivio.video.chat_new.base.BaseEntity;

public class TopicListResult extends BaseEntity {
    private TopicEntityArray retinfo;

    public TopicEntityArray getRetinfo() {
        return retinfo;
    }
}
