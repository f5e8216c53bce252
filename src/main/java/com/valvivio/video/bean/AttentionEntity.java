package com.valvivio.video.bean;

import java.io.Serializable;

public class AttentionEntity implements Serializable {
    private String name;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
