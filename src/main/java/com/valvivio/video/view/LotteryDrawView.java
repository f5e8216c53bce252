package com.valvivio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The lottery panel of a room: open(vid) shows it for that room, close() takes it away.
 */
public class LotteryDrawView extends FrameLayout {

    private String videoId;

    public LotteryDrawView(Context context) {
        super(context);
    }

    public LotteryDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(String vid) {
        videoId = vid;
        setVisibility(VISIBLE);
    }

    public void close() {
        setVisibility(GONE);
    }

    /**
     * The room the panel was last opened for.
     */
    public String getVideoId() {
        return videoId;
    }
}
