package com.valvivio.video.bean;

import com.valvivio.video.bean.video.VideoEntity;

public class MultiContentEntity {
    private String vid;
    private String name;
    private String nickname;
    private String title;
    private String thumb;
    private String share_url;

    public VideoEntity convertToVideoEntity() {
        VideoEntity video = new VideoEntity();
        video.setVid(vid);
        video.setName(name);
        video.setNickname(nickname);
        video.setTitle(title);
        video.setThumb(thumb);
        video.setShare_url(share_url);
        return video;
    }
}
