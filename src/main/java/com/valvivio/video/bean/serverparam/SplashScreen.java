package com.valvivio.video.bean.serverparam;

public class SplashScreen {
    private int type;
    private String ad_url;
    private String start_time;
    private String end_time;
    private int duration;
    private String url;

    public int getType() {
        return type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
