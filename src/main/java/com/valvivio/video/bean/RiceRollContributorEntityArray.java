package com.valvivio.video.bean;

import java.util.List;

/**
 * users stays null until setUsers is called. There is no empty default.
 */
public class RiceRollContributorEntityArray extends BaseEntityArray {

    private List<RiceRollContributorEntity> users;

    public List<RiceRollContributorEntity> getUsers() {
        return users;
    }

    public void setUsers(List<RiceRollContributorEntity> users) {
        this.users = users;
    }
}
