package com.valvivio.video.bean;

import java.util.List;

public class TopicEntityArray {
    private List<TopicEntity> topics;

    public List<TopicEntity> getTopics() {
        return topics;
    }
}
