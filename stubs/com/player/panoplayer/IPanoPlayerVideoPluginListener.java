// Stand-in for the PanoPlayer SDK: the video plugin's playback events.
package com.player.panoplayer;

import tv.danmaku.ijk.media.player.StatisticsData;

public interface IPanoPlayerVideoPluginListener {

    void PluginVideoOnInit();

    void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status);

    void PluginVideoOnProgressChanged(int position, int duration, int percent);

    void PluginVideoOnSeekFinished();

    void PluginVideoOnStatisticsChanged(StatisticsData statistics);

    void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus error, String text);
}
