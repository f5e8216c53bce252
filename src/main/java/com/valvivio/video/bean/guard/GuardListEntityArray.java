package com.valvivio.video.bean.guard;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class GuardListEntityArray extends BaseEntityArray {
    private int total;
    private List<GuardEntity> managers;
    private List<GuardEntity> list;

    public int getTotal() {
        return total;
    }

    public List<GuardEntity> getManagers() {
        return managers;
    }

    public List<GuardEntity> getList() {
        return list;
    }

    public static class GuardEntity {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
