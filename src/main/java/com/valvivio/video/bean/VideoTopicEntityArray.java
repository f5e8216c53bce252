package com.valvivio.video.bean;

import java.util.List;

public class VideoTopicEntityArray {
    private List<VideoTopicEntity> topics;

    public List<VideoTopicEntity> getTopics() {
        return topics;
    }
}
