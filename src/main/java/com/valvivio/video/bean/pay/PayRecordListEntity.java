package com.valvivio.video.bean.pay;

public class PayRecordListEntity {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
