// Stand-in for the PanoPlayer SDK: the loading of a panorama.
package com.player.panoplayer;

import com.player.data.panoramas.PanoramaData;

public interface IPanoPlayerListener {

    void PanoPlayOnLoading();

    void PanoPlayOnLoaded();

    void PanoPlayOnEnter(PanoramaData panoramaData);

    void PanoPlayOnLeave(PanoramaData panoramaData);

    void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode);
}
