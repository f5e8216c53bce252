package com.valvivio.video.bean.pay;

public class PayRecordTotalBean {
    private long totalEcoin;

    public long getTotalEcoin() {
        return totalEcoin;
    }
}
