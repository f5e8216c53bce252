package com.valvivio.video.bean.pay;

public class PayRecordListEntity {
    private String title;
    private String create_time;
    private String amount;
    private String orderId;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }
}
