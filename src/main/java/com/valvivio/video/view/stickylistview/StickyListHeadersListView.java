package com.valvivio.video.view.stickylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The contact list: a ListView whose rows carry their own section letter.
 */
public class StickyListHeadersListView extends ListView {

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView list, View header, int itemPosition, long headerId,
                           boolean currentlySticky);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
