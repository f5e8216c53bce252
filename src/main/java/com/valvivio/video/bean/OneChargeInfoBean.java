/*
 * Serializable holder for the first-recharge image string and a flag saying whether a recharge has
 * already happened.
 */
package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * Description: 首充Entity
 */
public class OneChargeInfoBean implements Serializable {

    private String recharge_img;
    /**
     * A plain boolean, so it reads false until the setter is called.
     */
    private boolean is_recharged;

    public String getRecharge_img() {
        return recharge_img;
    }

    public void setRecharge_img(String recharge_img) {
        this.recharge_img = recharge_img;
    }

    public boolean isIs_recharged() {
        return is_recharged;
    }

    public void setIs_recharged(boolean is_recharged) {
        this.is_recharged = is_recharged;
    }
}
