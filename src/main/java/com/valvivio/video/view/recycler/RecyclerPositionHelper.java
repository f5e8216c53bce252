package com.valvivio.video.view.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * Tells which rows of a RecyclerView are on screen.
 */
public class RecyclerPositionHelper {

    private final RecyclerView recyclerView;

    private RecyclerPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerPositionHelper createFor(RecyclerView recyclerView) {
        return new RecyclerPositionHelper(recyclerView);
    }

    /**
     * The adapter position of the last row on screen, or NO_POSITION.
     */
    public int findLastVisibleItemPosition() {
        int count = recyclerView.getChildCount();
        return count == 0 ? RecyclerView.NO_POSITION
                : recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1));
    }
}
