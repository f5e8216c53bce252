package com.valvivio.video.bean;

public class VipCenterBean {

    public static class NobleList {
    }
}
