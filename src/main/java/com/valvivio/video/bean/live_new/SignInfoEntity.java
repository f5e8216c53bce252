package com.valvivio.video.bean.live_new;

import java.util.List;

public class SignInfoEntity {
    private UserSign user;
    private List<String> string;
    private String time;

    public UserSign getUser() {
        return user;
    }

    public List<String> getString() {
        return string;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static class UserSign {
    }
}
