package com.valvivio.video.bean;

import java.util.List;

public class MultiContentEntityArray extends BaseEntityArray {
    private List<MultiTypeContentEntity> objects;

    public List<MultiTypeContentEntity> getObjects() {
        return objects;
    }
}
