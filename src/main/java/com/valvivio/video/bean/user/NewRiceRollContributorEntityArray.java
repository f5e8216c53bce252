package com.valvivio.video.bean.user;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class NewRiceRollContributorEntityArray extends BaseEntityArray {
    private List<RankUserEntity> users;

    public List<RankUserEntity> getUsers() {
        return users;
    }
}
