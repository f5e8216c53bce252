package com.valvivio.video.bean.video;

public class GiftWeeklyEntity {
    private boolean display;
    private String giftIcon;
    private int rankScore;
    private int currentRank;
    private int compareFirst;
    private int comparePrev;
    private int compareNext;

    public boolean isDisplay() {
        return display;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public int getRankScore() {
        return rankScore;
    }

    public int getCurrentRank() {
        return currentRank;
    }

    public int getCompareFirst() {
        return compareFirst;
    }

    public int getComparePrev() {
        return comparePrev;
    }

    public int getCompareNext() {
        return compareNext;
    }
}
