package com.valvivio.video.bean;

import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;

import java.util.List;

public class RoomInfoEntity {
    private boolean pk;
    private List<GuardOptionsEntity.GuardOption> guardian_options;
    private String default_image_pic;
    private OneToOneEntity solo_data;
    private SeatInfoEntity seat_info;

    public boolean isPk() {
        return pk;
    }

    public List<GuardOptionsEntity.GuardOption> getGuardian_options() {
        return guardian_options;
    }

    public String getDefault_image_pic() {
        return default_image_pic;
    }

    public OneToOneEntity getSolo_data() {
        return solo_data;
    }

    public SeatInfoEntity getSeat_info() {
        return seat_info;
    }
}
