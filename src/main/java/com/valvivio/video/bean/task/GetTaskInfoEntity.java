package com.valvivio.video.bean.task;

import com.valvivio.video.chat_new.base.BaseEntity;

public class GetTaskInfoEntity extends BaseEntity {
    private Retinfo retinfo;

    public Retinfo getRetinfo() {
        return retinfo;
    }

    public static class Retinfo {
        private int success;
        private int diamonds;

        public int getSuccess() {
            return success;
        }

        public int getDiamonds() {
            return diamonds;
        }
    }
}
