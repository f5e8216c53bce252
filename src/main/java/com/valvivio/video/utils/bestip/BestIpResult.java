package com.valvivio.video.utils.bestip;

/**
 * The push address to use for a live: the URL (rewritten to the best IP when one is used), whether
 * a best IP is used, and that IP.
 */
public class BestIpResult {
    private final String url;
    private final boolean useBestIp;
    private final String bestIp;

    public BestIpResult(String url, boolean useBestIp, String bestIp) {
        this.url = url;
        this.useBestIp = useBestIp;
        this.bestIp = bestIp;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUseBestIp() {
        return useBestIp;
    }

    public String getBestIp() {
        return bestIp;
    }
}
