// Stand-in for the PanoPlayer SDK: the screen-shot receiver a host implements. The app's host adds no
// members to it.
package com.player.panoplayer;

public interface IScreenShot {
}
