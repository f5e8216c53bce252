package com.valvivio.video.live.solo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvivio.video.live.solo.rtc.VideoStatusData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The videos of a 1-to-1 call in a grid of two columns, the local user's first.
 */
public class GridVideoViewContainer extends LinearLayout {
    private static final int COLUMNS = 2;
    private final List<VideoStatusData> items = new ArrayList<>();

    public GridVideoViewContainer(Context context) {
        this(context, null);
    }

    public GridVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Lays out the given videos anew, keyed by user id.
     */
    public void initViewContainer(Context context, int localUid, Map<Integer, SurfaceView> views) {
        items.clear();
        SurfaceView local = views.get(localUid);
        if (local != null) {
            items.add(new VideoStatusData(localUid, local, 0, 0));
        }
        for (Map.Entry<Integer, SurfaceView> entry : views.entrySet()) {
            if (entry.getKey() != localUid) {
                items.add(new VideoStatusData(entry.getKey(), entry.getValue(), 0, 0));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            ((ViewGroup) getChildAt(i)).removeAllViews();
        }
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            SurfaceView view = items.get(i).view;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            row.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public VideoStatusData getItem(int position) {
        return items.get(position);
    }
}
