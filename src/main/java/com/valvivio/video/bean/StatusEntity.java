package com.valvivio.video.bean;

public class StatusEntity {
    private int id;
    private String task_name;
    private int reward;
    private int complete_status;
    private int reward_status;

    public int getId() {
        return id;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getReward() {
        return reward;
    }

    public int getComplete_status() {
        return complete_status;
    }

    public int getReward_status() {
        return reward_status;
    }
}
