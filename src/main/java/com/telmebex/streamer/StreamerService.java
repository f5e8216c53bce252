/*
 * IntentService that runs streamer lifecycle commands one intent at a time off the main thread. It
 * reads an action code and a stream index from the extras, looks up that streamer through
 * StreamerManager and calls its start, stop, release or pause handler.
 */
package com.telmebex.streamer;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.telmebex.streamer.log.StreamerLogger;

public class StreamerService extends IntentService {

    public StreamerService() {
        super("StreamerService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        if (workIntent == null) {
            return;
        }
        // Missing extras become an empty Bundle, where getInt returns 0 for both keys, so such an
        // intent acts as action 0 (start) on stream index 0.
        Bundle bundle = workIntent.getExtras() != null ? workIntent.getExtras() : new Bundle();
        int scope = bundle.getInt("action");
        int streamId = bundle.getInt("stream_index");
        // The cast assumes every streamer held by StreamerManager is a StreamerImpl.
        StreamerImpl streamer = (StreamerImpl) StreamerManager.getInstance().getStreamer(streamId);
        if (streamer == null) {
            return;
        }

        // Unlisted codes fall to default and do nothing, but are still logged below.
        switch (scope) {
            case 0:
                streamer.handleStart();
                break;
            case 1:
                streamer.handleStop();
                break;
            case 2:
                streamer.handleRelease();
                break;

            case 7:
                streamer.handlePause();
                break;
            default:
                break;
        }

        StreamerLogger.log("StreamerService", "onHandleIntent with scope: " + scope);
    }

}
