package com.valvivio.video.bean.user;

public class UserSettingEntity {
    private int live;
    private int live_stealth;
    private int list_stealth;

    public int getLive() {
        return live;
    }

    public int getLive_stealth() {
        return live_stealth;
    }

    public int getList_stealth() {
        return list_stealth;
    }
}
