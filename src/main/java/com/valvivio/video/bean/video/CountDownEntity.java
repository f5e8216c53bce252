package com.valvivio.video.bean.video;

public class CountDownEntity {
    private boolean sendAble;
    private int countTime;
    private String giftName;
    private String explain;

    public boolean isSendAble() {
        return sendAble;
    }

    public int getCountTime() {
        return countTime;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getExplain() {
        return explain;
    }
}
