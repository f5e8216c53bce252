/*
 * Holds one video participant's uid, render view, status and volume in public mutable fields.
 */
package com.valvivio.video.live.solo.rtc;

import android.support.annotation.NonNull;
import android.view.SurfaceView;

public class VideoStatusData {
    public int uid;
    public SurfaceView view;
    public int status;
    public int volume;

    public VideoStatusData(int uid, SurfaceView view, int status, int volume) {
        this.uid = uid;
        this.view = view;
        this.status = status;
        this.volume = volume;
    }

    @NonNull
    @Override
    public String toString() {
        // uid is masked to print as unsigned, so a uid of -1 appears as 4294967295.
        return "VideoStatusData{" +
                "mUid=" + (uid & 0xFFFFFFFFL) +
                ", mView=" + view +
                ", mStatus=" + status +
                ", mVolume=" + volume +
                '}';
    }
}
