package com.valvivio.video.bean.serverparam;

/**
 * The server's switch list: whether an anchor may turn a public live into a pay one (pay_convert)
 * and a pay live into a public one (open_convert), "1" for on.
 */
public class SwitchListEntity {
    private String pay_convert;
    private String open_convert;

    public String getPay_convert() {
        return pay_convert;
    }

    public String getOpen_convert() {
        return open_convert;
    }
}
