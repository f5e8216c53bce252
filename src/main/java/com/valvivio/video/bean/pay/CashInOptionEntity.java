package com.valvivio.video.bean.pay;

public class CashInOptionEntity {
    private int id;
    private int rmb;
    private int ecoin;

    public int getId() {
        return id;
    }

    public int getRmb() {
        return rmb;
    }

    public int getEcoin() {
        return ecoin;
    }
}
