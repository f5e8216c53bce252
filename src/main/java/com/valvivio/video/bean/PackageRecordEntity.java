package com.valvivio.video.bean;

public class PackageRecordEntity {
    private String name;
    private String time;
    private int count;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
