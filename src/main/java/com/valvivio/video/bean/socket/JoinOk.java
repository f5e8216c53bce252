package com.valvivio.video.bean.socket;

import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

public class JoinOk {
    private List<NewComment> comments;
    private VideoEntity video_info;
    private VideoStatus video_status;
    private List<WatchingUserEntity> watching_list;

    public List<NewComment> getComments() {
        return comments;
    }

    public VideoEntity getVideo_info() {
        return video_info;
    }

    public VideoStatus getVideo_status() {
        return video_status;
    }

    public List<WatchingUserEntity> getWatching_list() {
        return watching_list;
    }

    public static class VideoStatus {
        private int live;
        private int status;

        public int getLive() {
            return live;
        }

        public int getStatus() {
            return status;
        }
    }
}
