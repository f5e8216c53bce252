package com.valvivio.video.bean.serverparam;

public class STFilterEntity {
    private String md5;
    private String unselected_icon;
    private String selected_icon;
    private float default_val;

    public String getMd5() {
        return md5;
    }

    public String getUnselected_icon() {
        return unselected_icon;
    }

    public String getSelected_icon() {
        return selected_icon;
    }

    public float getDefault_val() {
        return default_val;
    }
}
