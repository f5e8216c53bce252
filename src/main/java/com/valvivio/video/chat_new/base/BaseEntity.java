package com.valvivio.video.chat_new.base;

import java.io.Serializable;

/**
 * The server's reply envelope: retval ("ok" or an error code) and reterr (the error text).
 */
public class BaseEntity implements Serializable {
    private String retval;
    private String reterr;

    public String getRetval() {
        return retval;
    }

    public void setRetval(String retval) {
        this.retval = retval;
    }

    public String getReterr() {
        return reterr;
    }

    public void setReterr(String reterr) {
        this.reterr = reterr;
    }
}
