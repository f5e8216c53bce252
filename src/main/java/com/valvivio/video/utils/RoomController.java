package com.valvivio.video.utils;

/**
 * The controller of the live room a player shows. PlayerActivity holds one; it has no behaviour of
 * its own yet.
 */
public class RoomController {
}
