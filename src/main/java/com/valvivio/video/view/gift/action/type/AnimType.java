package com.valvivio.video.view.gift.action.type;

/**
 * How a gift shows in the room: as a banner notification or as emoji bubbles.
 */
public enum AnimType {
    NOTIFICATION,
    EMOJI
}
