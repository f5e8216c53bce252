// Stand-in for the PanoPlayer SDK: a media plugin of the current panorama (see PanoPlayer.java).
package com.player.panoplayer;

public abstract class Plugin {
}
