package com.valvivio.video.bean;

import java.util.List;

public class AttentionEntityArray extends BaseEntityArray {
    private List<AttentionEntity> list;

    public List<AttentionEntity> getList() {
        return list;
    }

    public void setList(List<AttentionEntity> list) {
        this.list = list;
    }
}
