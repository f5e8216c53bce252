/*
 * Holds two int switches, robot_chat and only_owner, each 0 until set.
 */
package com.valvivio.video.bean;

/**
 * 控制智能机器人是否开启
 */
public class UserRobotEntity {

    /**
     * The value 1, named as the enabled value for these int switches.
     */
    public static final int ENABLE = 1;
    private int robot_chat;
    private int only_owner;

    public int getRobot_chat() {
        return robot_chat;
    }

    public void setRobot_chat(int robot_chat) {
        this.robot_chat = robot_chat;
    }

    public int getOnly_owner() {
        return only_owner;
    }

    public void setOnly_owner(int only_owner) {
        this.only_owner = only_owner;
    }
}
