package com.valvivio.video.bean.task;

public class TaskListEntity {
    private int value;

    public int getValue() {
        return value;
    }
}
