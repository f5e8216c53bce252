package com.valvivio.video.bean.solo;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class OneToOneArrayEntity extends BaseEntityArray {
    private List<OneToOneEntity> list;

    public List<OneToOneEntity> getList() {
        return list;
    }
}
