package com.telmebex.streamer.listener;

public interface OnErrorListener {
    /**
     * @param err the StreamError code
     * @param id  the index of the streamer
     */
    void onError(int err, int id);
}
