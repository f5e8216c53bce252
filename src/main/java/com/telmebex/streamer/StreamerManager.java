package com.telmebex.streamer;

import android.content.Context;
import android.util.SparseArray;

/**
 * Keeps the streamers by index, so StreamerService can find the one an intent names.
 */
public class StreamerManager {

    private static final StreamerManager INSTANCE = new StreamerManager();

    private final SparseArray<Streamer> streamers = new SparseArray<>();

    public static StreamerManager getInstance() {
        return INSTANCE;
    }

    public synchronized Streamer createStreamer(Context context) {
        int index = streamers.size();
        Streamer streamer = new StreamerImpl(context.getApplicationContext(), index);
        streamers.put(index, streamer);
        return streamer;
    }

    public synchronized Streamer getStreamer(int index) {
        return streamers.get(index);
    }
}
