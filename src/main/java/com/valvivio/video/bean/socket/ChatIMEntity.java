package com.valvivio.video.bean.socket;

public class ChatIMEntity {
    private boolean available;
    private String reason;

    public boolean isAvailable() {
        return available;
    }

    public String getReason() {
        return reason;
    }
}
