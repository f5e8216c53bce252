package com.valvivio.video.bean.video;

import com.valvivio.video.bean.BaseEntityArray;
import com.valvivio.video.bean.LiveNoticeEntity;

import java.util.List;

public class LiveInfoEntityArray extends BaseEntityArray {
    private List<LiveNoticeEntity> notices;
    private List<LiveNoticeEntity> list;

    public List<LiveNoticeEntity> getNotices() {
        return notices;
    }

    public List<LiveNoticeEntity> getList() {
        return list;
    }
}
