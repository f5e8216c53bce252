package com.valvivio.video.bean.guard;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class GuardUserInfoArrayEntity extends BaseEntityArray {
    private int total;
    private List<GuardUserInfoEntity> list;

    public int getTotal() {
        return total;
    }

    public List<GuardUserInfoEntity> getList() {
        return list;
    }
}
