package com.valvivio.video.bean.user;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class UserStringArray extends BaseEntityArray {
    private List<String> names;

    public List<String> getNames() {
        return names;
    }
}
