package com.valvivio.video.bean;

public class TaskMessageEntity {
    private String name;

    public String getName() {
        return name;
    }
}
