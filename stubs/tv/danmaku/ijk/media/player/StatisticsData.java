// Stand-in for ijkplayer's StatisticsData (native, not served): playback statistics handed to the
// panorama player's video-plugin listener.
package tv.danmaku.ijk.media.player;

public class StatisticsData {
}
