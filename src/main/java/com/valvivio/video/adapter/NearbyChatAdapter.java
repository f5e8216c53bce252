package com.valvivio.video.adapter;

import android.content.Context;

import com.valvivio.video.bean.solo.OneToOneEntity;

import java.util.List;

/**
 * The one-to-one anchors near the user, shown like the other one-to-one lists.
 */
public class NearbyChatAdapter extends OneToOneAdapter {

    public NearbyChatAdapter(Context context, List<OneToOneEntity> anchors) {
        super(context, anchors);
    }
}
