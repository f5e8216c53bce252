package com.valvivio.video.bean.task;

import java.util.List;

public class TaskEtity {
    private List<TaskListEntity> task_list;
    private int current_val;
    private int status;
    private int type;
    private int total;
    private int current;
    private int is_signed;
    private String desc;
    private String name;

    public List<TaskListEntity> getTask_list() {
        return task_list;
    }

    public int getCurrent_val() {
        return current_val;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    public int getIs_signed() {
        return is_signed;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
