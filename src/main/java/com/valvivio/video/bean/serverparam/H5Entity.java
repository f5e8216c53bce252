package com.valvivio.video.bean.serverparam;

/**
 * A web page of the server's parameters (cash-out, FAQ, contact, level pages...): its address.
 */
public class H5Entity {
    private String url;

    public String getUrl() {
        return url;
    }
}
