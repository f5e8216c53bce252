package com.valvivio.video.bean;

import java.util.List;

public class FirstRechargeEntity {
    private int state;
    private String new_url;
    private List<rechargeGift> data;

    public int getState() {
        return state;
    }

    public String getNew_url() {
        return new_url;
    }

    public List<rechargeGift> getData() {
        return data;
    }

    public static class rechargeGift {
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
