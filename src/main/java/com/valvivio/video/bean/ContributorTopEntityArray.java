package com.valvivio.video.bean;

import java.util.List;

public class ContributorTopEntityArray extends BaseEntityArray {
    private List<ContributorEntity> users;

    public List<ContributorEntity> getUsers() {
        return users;
    }

    public static class ContributorEntity {
        private boolean list_stealth;
        private String logourl;

        public boolean getList_stealth() {
            return list_stealth;
        }

        public String getLogourl() {
            return logourl;
        }
    }
}
