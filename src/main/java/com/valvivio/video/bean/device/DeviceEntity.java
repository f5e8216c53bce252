package com.valvivio.video.bean.device;

public class DeviceEntity {
    private int isnew;
    private String trace_id;

    public int getIsnew() {
        return isnew;
    }

    public String getTrace_id() {
        return trace_id;
    }
}
