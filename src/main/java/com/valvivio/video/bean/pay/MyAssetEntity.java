package com.valvivio.video.bean.pay;

public class MyAssetEntity {
    private long barley;
    private long ecoin;
    private int cashstatus;
    private int limitcash;
    private long cash;
    private long riceroll;
    private String feerate;

    public long getBarley() {
        return barley;
    }

    public long getEcoin() {
        return ecoin;
    }

    public int getCashstatus() {
        return cashstatus;
    }

    public int getLimitcash() {
        return limitcash;
    }

    public long getCash() {
        return cash;
    }

    public long getRiceroll() {
        return riceroll;
    }

    public String getFeerate() {
        return feerate;
    }
}
