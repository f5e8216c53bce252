package com.valvivio.video.bean.task;

import com.valvivio.video.chat_new.base.BaseEntity;

import java.util.List;

public class TaskInfoEntity extends BaseEntity {
    private List<TaskEtity> retinfo;

    public List<TaskEtity> getRetinfo() {
        return retinfo;
    }
}
