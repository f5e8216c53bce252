package com.miteto.recorder.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telmebex.streamer.R;
import com.telmebex.streamer.StreamerImpl;
import com.telmebex.streamer.StreamerManager;
import com.telmebex.streamer.StreamerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.miteto.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppTestRunner.class)
public class RecorderDemoActivityTest {

    @Test
    public void startButtonReachesTheStreamerWhichReportsTheMissingEncoder() throws Exception {
        RecorderDemoActivity activity = Robolectric.buildActivity(RecorderDemoActivity.class).setup().get();
        // the streamer is configured on a background thread
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.start_camera_id).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(0, started.getIntExtra("action", -1));
        StreamerImpl streamer = (StreamerImpl) StreamerManager.getInstance().getStreamer(started.getIntExtra("stream_index", -1));
        assertEquals(StreamerImpl.STATE_STARTING, streamer.getState());

        StreamerService service = Robolectric.buildIntentService(StreamerService.class, started).create().get();
        java.lang.reflect.Method handle = StreamerService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, started);
        shadowOf(Looper.getMainLooper()).idle();

        // the native encoder cannot load here: the stream stops and the demo's error listener runs
        assertEquals(StreamerImpl.STATE_STOPPED, streamer.getState());
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StreamDebug")) {
            reported |= item.msg.startsWith("no internet connection");
        }
        assertTrue(reported);
    }
}
