package com.valvivio.video.adapter.search;

import android.content.Context;

import com.valvivio.video.adapter.video.VideoGridAdapter;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

/**
 * The lives ("live") or recorded videos ("video") a search found, as a grid of cards.
 */
public class LiveVideoAdapter extends VideoGridAdapter {

    public LiveVideoAdapter(Context context, List<VideoEntity> videos, String videoType) {
        super(context, videos, null, "live".equals(videoType) ? 1 : 0);
    }
}
