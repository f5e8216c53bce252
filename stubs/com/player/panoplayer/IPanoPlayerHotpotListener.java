// Stand-in for the PanoPlayer SDK: taps on a panorama's hotspots.
package com.player.panoplayer;

import com.player.data.panoramas.Hotspot;

public interface IPanoPlayerHotpotListener {

    void PanoPlayOnTapBeforeHotPot(Hotspot hotspot);

    void PanoPlayOnTapAfterHotPot(Hotspot hotspot, String target);
}
