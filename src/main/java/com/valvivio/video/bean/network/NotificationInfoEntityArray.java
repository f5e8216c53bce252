package com.valvivio.video.bean.network;

import com.valvivio.video.bean.BaseEntityArray;
import com.valvivio.video.bean.NotificationInfoEntity;

import java.util.List;

public class NotificationInfoEntityArray extends BaseEntityArray {
    private List<NotificationInfoEntity> list;

    public List<NotificationInfoEntity> getList() {
        return list;
    }
}
