package com.telmebex.streamer.listener;

import com.telmebex.streamer.error.StreamError;

public interface StreamListener {
    void onStateChanged(int event);

    void onPictureTaken(byte[] bytes);

    void onError(StreamError errorCode);
}
