package com.valvivio.video.view.gift.action.type;

/**
 * Whether a gift was sent from this phone or came from another user through the room.
 */
public enum FromType {
    LOCAL,
    REMOTE
}
