// Stand-in for the KSYun live streamer SDK (com.ksyun.media.streamer, native, not served): see
// kit/KSYStreamer.java. The sending end of a frame pipe; frames go to every connected sink.
package com.ksyun.media.streamer.framework;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SrcPin<T> {

    private final List<SinkPin<T>> sinks = new CopyOnWriteArrayList<>();
    private Object format;

    public void connect(SinkPin<T> sink) {
        sinks.add(sink);
        if (format != null) {
            sink.onFormatChanged(format);
        }
    }

    public boolean isConnected() {
        return !sinks.isEmpty();
    }

    public void disconnect(boolean recursive) {
        for (SinkPin<T> sink : sinks) {
            sink.onDisconnect(recursive);
        }
        sinks.clear();
    }

    public void onFormatChanged(Object format) {
        this.format = format;
        for (SinkPin<T> sink : sinks) {
            sink.onFormatChanged(format);
        }
    }

    public void onFrameAvailable(T frame) {
        for (SinkPin<T> sink : sinks) {
            sink.onFrameAvailable(frame);
        }
    }
}
