/*
 * Holds a list of rice roll contributors together with index, its description index_desc and the
 * long index_riceroll. Extends BaseEntityArray; only users has a setter, and the other three
 * fields are read-only here.
 */
package com.valvivio.video.bean;

import java.util.List;

public class RiceRollContributorEntityArray extends BaseEntityArray {

    private List<RiceRollContributorEntity> users;
    private int index;
    private String index_desc;
    private long index_riceroll;

    public List<RiceRollContributorEntity> getUsers() {
        return users;
    }

    public void setUsers(List<RiceRollContributorEntity> users) {
        this.users = users;
    }

    public int getIndex() {
        return index;
    }

    public String getIndex_desc() {
        return index_desc;
    }

    public long getIndex_riceroll() {
        return index_riceroll;
    }
}
