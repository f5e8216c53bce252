package com.valvivio.video.bean.pk;

public class PkRevengeApplyEntity {
    private long revengeConfirmTimeout;
    private String content;

    public void setRevengeConfirmTimeout(long revengeConfirmTimeout) {
        this.revengeConfirmTimeout = revengeConfirmTimeout;
    }

    public String getContent() {
        return content;
    }
}
