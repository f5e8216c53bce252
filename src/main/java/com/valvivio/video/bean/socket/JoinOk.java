package com.valvivio.video.bean.socket;

import java.util.List;

public class JoinOk {
    private VideoStatus video_status;
    private List<WatchingUserEntity> watching_list;

    public VideoStatus getVideo_status() {
        return video_status;
    }

    public List<WatchingUserEntity> getWatching_list() {
        return watching_list;
    }

    public static class VideoStatus {
    }
}
