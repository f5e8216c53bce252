package com.valvivio.video.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a {@link TagFlowLayout}: one view per value. notifyDataChanged() rebuilds the tags
 * from the list as it is now.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;
    private TagFlowLayout flowLayout;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (flowLayout != null) {
            flowLayout.onDataChanged();
        }
    }

    void attach(TagFlowLayout layout) {
        flowLayout = layout;
    }
}
