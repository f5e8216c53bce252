package com.valvivio.video.callback;

/**
 * Told when the viewer chose to renew the guard from the player's dialog.
 */
public interface PlayerEventListener {
    void onRenew();
}
