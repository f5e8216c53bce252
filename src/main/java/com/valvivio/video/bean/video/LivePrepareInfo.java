package com.valvivio.video.bean.video;

import com.valvivio.video.bean.user.User;

public class LivePrepareInfo {
    private boolean payment;
    private boolean is_manager;
    private int price;
    private boolean ticket_show;
    private int use_shadow_ticket;
    private int shadow_ticket;
    private long ecoin;
    private User owner;
    private String ticket_share_url;

    public boolean isPayment() {
        return payment;
    }

    public int getPrice() {
        return price;
    }

    public boolean isTicket_show() {
        return ticket_show;
    }

    public int getUse_shadow_ticket() {
        return use_shadow_ticket;
    }

    public int getShadow_ticket() {
        return shadow_ticket;
    }

    public long getEcoin() {
        return ecoin;
    }

    public User getOwner() {
        return owner;
    }

    public String getTicket_share_url() {
        return ticket_share_url;
    }

    public boolean is_manager() {
        return is_manager;
    }
}
