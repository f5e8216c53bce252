package com.valvivio.video.live.event;

import android.app.Activity;

import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.live.solo.rtc.SoloStreamListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's mic link (a viewer joining the anchor's video): follows the room's mic pushes
 * through idle, waiting and linking, tells the host when to join or leave the RTC channel, and
 * forwards the channel's RTC events to it.
 */
public class LiveEventHost {
    public static final int MIC_STATE_IDLE = 100;
    public static final int MIC_STATE_WAITING = 101;
    public static final int MIC_STATE_LINKING = 102;

    private final Activity activity;
    private LiveEventListener listener;
    private int role;
    private boolean started;
    private int micState = MIC_STATE_IDLE;
    private String vid;
    private String channel;
    private final List<Object> waitList = new ArrayList<>();

    private final SoloStreamListener streamListener = new SoloStreamListener() {
        @Override
        public void onJoinChannelSuccess(final String channelName, final int uid, final int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onJoinChannelResult(channelName, uid, elapsed);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRemoteUidChanged(channel, uid, elapsed);
                        listener.onMicUserJoined(uid, elapsed);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endLink();
                }
            });
        }
    };

    public LiveEventHost(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param role 100 for the anchor's room, 102 for a viewer's
     */
    public void init(int role, LiveEventListener listener) {
        this.role = role;
        this.listener = listener;
    }

    public void bind(int role, LiveEventListener listener) {
        init(role, listener);
    }

    public void start() {
        started = true;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideo(VideoEntity video) {
        if (video != null) {
            vid = video.getVid();
        }
    }

    public int getMicState() {
        return micState;
    }

    public String getChannel() {
        return channel;
    }

    public SoloStreamListener getListener() {
        return streamListener;
    }

    /**
     * The users waiting to link (the anchor's list); the link waits while it is not empty.
     */
    public void onMicApply(List<?> users) {
        waitList.clear();
        if (users != null) {
            waitList.addAll(users);
        }
        if (micState != MIC_STATE_LINKING) {
            micState = waitList.isEmpty() ? MIC_STATE_IDLE : MIC_STATE_WAITING;
            if (listener != null) {
                listener.updateMicWaiting(micState == MIC_STATE_WAITING);
            }
        }
    }

    /**
     * The anchor accepted the link: the wait is over.
     */
    public void onMicAssistConfirm(ChatMessageEntity.MicAssistConfirmEntity entity) {
        if (micState == MIC_STATE_WAITING && listener != null) {
            listener.updateMicWaiting(false);
        }
    }

    /**
     * The server opened the link's RTC channel: join it.
     */
    public void onMicChannel(ChatMessageEntity.MicChannelEntity entity) {
        if (!started && role != 100) {
            return;
        }
        channel = entity.getChannel();
        if (listener != null) {
            listener.joinChannel(entity.getToken(), channel);
        }
    }

    public void onMicStart(ChatMessageEntity.MicStartEntity entity) {
        micState = MIC_STATE_LINKING;
        if (listener != null) {
            listener.updateMicLinking(true);
        }
    }

    public void onMicStop(ChatMessageEntity.MicStopEntity entity) {
        endLink();
    }

    /**
     * Hides the anchor's wait-list state (the waiting hint).
     */
    public void hidePanel() {
        if (listener != null && micState == MIC_STATE_WAITING) {
            listener.updateMicWaiting(false);
        }
    }

    /**
     * A new room: any link of the previous one ends.
     */
    public void reset() {
        endLink();
        waitList.clear();
    }

    public void stop() {
        started = false;
        endLink();
    }

    public void close() {
        stop();
    }

    public void release() {
        stop();
        listener = null;
    }

    private void endLink() {
        boolean wasLinking = micState == MIC_STATE_LINKING;
        micState = MIC_STATE_IDLE;
        if (listener != null) {
            if (wasLinking) {
                listener.leaveChannel();
            }
            listener.updateMicLinking(false);
        }
        channel = null;
    }

    /**
     * The room host's side of the mic link.
     */
    public interface LiveEventListener {

        void joinChannel(String token, String channel);

        void leaveChannel();

        void onJoinChannelResult(String channel, int uid, int elapsed);

        void onMicUserJoined(int uid, int elapsed);

        void onRemoteUidChanged(String channel, int uid, int elapsed);

        /**
         * @param waiting the link waits for the anchor
         */
        void updateMicWaiting(boolean waiting);

        void updateMicLinking(boolean linking);
    }
}
