package com.valvivio.video.bean.live_new;

public class LiveSignResultEntity {
    private int month;
    private int type;
    public int exp_num;
    private String tool_name;
    private String tool_img;

    public int getMonth() {
        return month;
    }

    public int getType() {
        return type;
    }

    public int getExp_num() {
        return exp_num;
    }

    public String getTool_name() {
        return tool_name;
    }

    public String getTool_img() {
        return tool_img;
    }
}
