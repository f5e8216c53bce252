package com.valvivio.video.live;

import com.valvivio.video.bean.video.SeatInfoEntity;

/**
 * The live room's seat state for gifts: whose room it is, the video, and who holds the seats.
 * The room keeps it current from the room info and the IM pushes.
 */
public class LiveGiftHelper {
    private String anchorName;
    private String vid;
    private SeatInfoEntity seatInfo;

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setSeatInfo(SeatInfoEntity seatInfo) {
        this.seatInfo = seatInfo;
    }
}
