package com.valvivio.video.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * A flow of tags made by a {@link TagAdapter}. A tap on a tag selects it (at most
 * maxSelectCount tags stay selected; the oldest gives way) and goes to the tag click listener.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelectCount = -1;
    private final LinkedList<View> selectedViews = new LinkedList<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public void setAdapter(TagAdapter<?> tagAdapter) {
        adapter = tagAdapter;
        adapter.attach(this);
        onDataChanged();
    }

    void onDataChanged() {
        removeAllViews();
        selectedViews.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = getTagView(i);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(tagView);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> View getTagView(int position) {
        TagAdapter<T> typed = (TagAdapter<T>) adapter;
        return typed.getView(this, position, typed.getItem(position));
    }

    private void select(View tagView) {
        if (maxSelectCount == 0) {
            return;
        }
        if (selectedViews.remove(tagView)) {
            tagView.setSelected(false);
            return;
        }
        if (maxSelectCount > 0 && selectedViews.size() >= maxSelectCount) {
            selectedViews.removeFirst().setSelected(false);
        }
        tagView.setSelected(true);
        selectedViews.add(tagView);
    }
}
