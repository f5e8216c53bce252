package com.valvivio.video.view.recycler;

/**
 * What a {@link PullToLoadView} asks its owner: load the next page, reload from the start, and
 * whether a load is running or every item is loaded.
 */
public interface PullCallback {

    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
