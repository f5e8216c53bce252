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
        private String logourl;
        private String nickname;
        private String guardian_title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLogourl() {
            return logourl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGuardian_title() {
            return guardian_title;
        }
    }
}
