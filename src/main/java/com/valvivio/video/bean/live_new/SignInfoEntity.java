package com.valvivio.video.bean.live_new;

import java.io.Serializable;
import java.util.List;

public class SignInfoEntity implements Serializable {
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
        private boolean check_in;
        private int month;
        private int week;

        public boolean getCheck_in() {
            return check_in;
        }

        public int getMonth() {
            return month;
        }

        public int getWeek() {
            return week;
        }
    }
}
