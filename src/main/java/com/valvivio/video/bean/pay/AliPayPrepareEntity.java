package com.valvivio.video.bean.pay;

public class AliPayPrepareEntity {
    private String ali_user;
    private String real_name;

    public String getAli_user() {
        return ali_user;
    }

    public String getReal_name() {
        return real_name;
    }
}
