package com.valvivio.video.callback;

/**
 * Told when the follow state of a user changed: 1 followed, 0 not followed.
 */
public interface FollowStatusListener {
    void onFollowStatusChanged(int status);
}
