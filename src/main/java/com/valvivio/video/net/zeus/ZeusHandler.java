package com.valvivio.video.net.zeus;

import com.valvivio.video.utils.log.Logger2;

/**
 * Receives the Zeus signer's events (errors and state changes) and logs them.
 */
public class ZeusHandler implements zeus.ZeusHandler {

    @Override
    public void handle(String event) {
        Logger2.log("zeus: " + event);
    }
}
