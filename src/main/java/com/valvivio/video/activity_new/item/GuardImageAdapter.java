package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.bean.guard.Images;
import com.valvivio.video.callback.ImageDeleteListener;

/**
 * The guard images of an anchor; a tap on an image's button goes to the listener.
 */
public class GuardImageAdapter extends BaseAdapter2<Images> {

    private final ImageDeleteListener listener;

    public GuardImageAdapter(Context context, ImageDeleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected AdapterItem<Images> getAdaperItem(int type) {
        return new GuardImageAdapterItem(mContext, listener);
    }
}
