package com.valvivio.video.bean;

import java.util.List;

public class TrendsArrayEntity extends BaseEntityArray {
    private List<UserTrendsEntity> list;

    public List<UserTrendsEntity> getList() {
        return list;
    }
}
