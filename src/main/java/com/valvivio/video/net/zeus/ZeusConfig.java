package com.valvivio.video.net.zeus;

import com.valvivio.video.net.ApiUrls;

/**
 * Settings of the Zeus request signer: it signs calls to the app server's API base.
 */
public class ZeusConfig {

    public static String getBaseUrl() {
        return ApiUrls.BASE_URL;
    }
}
