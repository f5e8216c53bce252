package com.valvivio.video.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.ShareInfo;
import com.valvivio.video.db.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The live room's link to the comment server of its video (hcs_ip:hcs_port): joins the room,
 * polls its state every few seconds and reports what changed (watchers, comments, gifts, red
 * packets, likes, title, status and room messages such as PK pushes) to the room's AgoraEventListener on the main thread; sends
 * comments (they come back with the next poll) and leaves the room.
 */
public class LiveNetHelper {
    private static final long POLL_INTERVAL_MS = 3000;

    public interface AgoraEventListener {
        void onJoinOk(JoinOk ok);

        void onNewComment2(NewComment comment);

        void onGetComments(List<NewComment> comments);

        void onUserJoinList(List<WatchingUserEntity> users);

        void onUserLeaveList(List<WatchingUserEntity> users);

        void onInfoUpdate(InfoUpdate infoUpdate);

        void onStatusUpdate(int living, int recording);

        void onLike(int count);

        int getLikeCount();

        void onTopicUpdate(String topic);

        void onTitleUpdate(String title);

        void onChatGifts(List<ChatGiftEntity> giftList);

        void onRedPacks(Map<String, RedPackInfoEntity> redPacks);

        void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate permissionInfoUpdate, boolean isFromAnchor);

        void onChatError(String msg);

        void onHandleChatMessages(List<ChatMessageEntity> messages);
    }

    private final Context appContext;
    private final AgoraEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    protected VideoEntity video;
    private boolean connected;
    private boolean joined;
    private int pollGeneration;
    private long lastCommentId;
    private long lastGiftId;
    private long lastMessageId;
    private final Set<String> seenRedPacks = new HashSet<>();
    private int living = -1;
    private String title;
    private final Map<String, WatchingUserEntity> watchers = new LinkedHashMap<>();
    private final List<String> shutUpList = new ArrayList<>();

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollStatus();
        }
    };

    public LiveNetHelper(Context context, VideoEntity video, AgoraEventListener listener) {
        this.appContext = context.getApplicationContext();
        this.video = video;
        this.listener = listener;
    }

    /** Joins the room (reporting onJoinOk first when enterRoom) and starts polling it. */
    public void connect(boolean enterRoom) {
        connected = true;
        pollGeneration++;
        joined = !enterRoom;
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    /** Stops polling and leaves the room. */
    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        handler.removeCallbacks(poll);
        ApiHelper.getInstance(appContext).leaveRoom(video.getHcs_ip(), String.valueOf(video.getHcs_port()),
                video.getVid(), new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                    }
                });
    }

    /** Points the helper at another video; the next connect joins that room. */
    public void setVideo(VideoEntity video) {
        this.video = video;
        lastCommentId = 0;
        lastGiftId = 0;
        lastMessageId = 0;
        seenRedPacks.clear();
        living = -1;
        title = null;
        watchers.clear();
        shutUpList.clear();
    }

    public void changeVideo(VideoEntity video) {
        disconnect();
        setVideo(video);
        connect(true);
    }

    public String getRoomKey() {
        return video.getVid();
    }

    public String getUserKey() {
        return AppPrefs.getInstance(appContext).getName();
    }

    /** Names the room owner has silenced, as of the last poll. */
    public List<String> getShutUpList() {
        return shutUpList;
    }

    public void sendComment(String content, boolean barrage) {
        ApiHelper.getInstance(appContext).sendComment(video.getHcs_ip(), String.valueOf(video.getHcs_port()),
                video.getVid(), AppPrefs.getInstance(appContext).getNickname(), content, 0, "", "",
                new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (connected) {
                            handler.removeCallbacks(poll);
                            handler.post(poll);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onChatError(errorMsg);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        listener.onChatError(errorMsg);
                    }
                });
    }

    /** Loads the comments after lastItemId and hands them to onGetComments. */
    public void loadMoreComments(long lastItemId) {
        Map<String, String> params = roomParams();
        params.put("cid", String.valueOf(lastItemId));
        RequestHelper.getInstance(appContext).getRequest(serverUrl("getcomments?"), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listener.onGetComments(comments(gson.fromJson(result, JsonObject.class).getAsJsonArray("comments")));
            }
        });
    }

    /** Tells the server the live was shared; extra learns whether that went through. */
    public void requestShare(String link, boolean hasPanorama, final ShareInfo extra) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", AppPrefs.getInstance(appContext).getSessionId());
        params.put("vid", video.getVid());
        params.put("link", link);
        params.put("panorama", hasPanorama ? "1" : "0");
        RequestHelper.getInstance(appContext).getRequest(ApiUrls.SHARE_CALLBACK, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (extra != null) {
                    extra.onResult(true);
                }
            }

            @Override
            public void onError(String errorCode) {
                if (extra != null) {
                    extra.onResult(false);
                }
            }
        });
    }

    private String serverUrl(String path) {
        return "http://" + video.getHcs_ip() + ":" + video.getHcs_port() + "/" + path;
    }

    private Map<String, String> roomParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getInstance(appContext).getSessionId());
        params.put("vid", video.getVid());
        return params;
    }

    private void pollStatus() {
        Map<String, String> params = roomParams();
        params.put("cid", String.valueOf(lastCommentId));
        params.put("gid", String.valueOf(lastGiftId));
        params.put("mid", String.valueOf(lastMessageId));
        final int generation = pollGeneration;
        RequestHelper.getInstance(appContext).getRequest(serverUrl("getstatus?"), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (connected && generation == pollGeneration) {
                    handleStatus(gson.fromJson(result, JsonObject.class));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                listener.onChatError(errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                listener.onChatError(errorMsg);
            }

            @Override
            public void onFinish() {
                if (connected && generation == pollGeneration) {
                    handler.postDelayed(poll, POLL_INTERVAL_MS);
                }
            }
        });
    }

    private void handleStatus(JsonObject status) {
        List<NewComment> newComments = comments(status.getAsJsonArray("comments"));
        List<ChatMessageEntity> messages = new ArrayList<>();
        for (JsonElement element : status.getAsJsonArray("messages")) {
            lastMessageId = Math.max(lastMessageId, element.getAsJsonObject().get("id").getAsLong());
            messages.add(gson.fromJson(element, ChatMessageEntity.class));
        }
        if (joined && !messages.isEmpty()) {
            listener.onHandleChatMessages(messages);
        }
        if (!joined) {
            joined = true;
            listener.onJoinOk(gson.fromJson(status, JoinOk.class));
        } else {
            for (NewComment comment : newComments) {
                listener.onNewComment2(comment);
            }
        }
        List<WatchingUserEntity> arrived = new ArrayList<>();
        Map<String, WatchingUserEntity> now = new LinkedHashMap<>();
        for (JsonElement element : status.getAsJsonArray("watching_list")) {
            WatchingUserEntity user = gson.fromJson(element, WatchingUserEntity.class);
            now.put(user.getName(), user);
            if (!watchers.containsKey(user.getName())) {
                arrived.add(user);
            }
        }
        List<WatchingUserEntity> left = new ArrayList<>();
        for (Map.Entry<String, WatchingUserEntity> entry : watchers.entrySet()) {
            if (!now.containsKey(entry.getKey())) {
                left.add(entry.getValue());
            }
        }
        watchers.clear();
        watchers.putAll(now);
        if (!arrived.isEmpty()) {
            listener.onUserJoinList(arrived);
        }
        if (!left.isEmpty()) {
            listener.onUserLeaveList(left);
        }
        listener.onInfoUpdate(gson.fromJson(status, InfoUpdate.class));
        int likes = status.get("like_count").getAsInt();
        if (likes != listener.getLikeCount()) {
            listener.onLike(likes);
        }
        int nowLiving = status.get("living").getAsInt();
        if (nowLiving != living) {
            living = nowLiving;
            listener.onStatusUpdate(nowLiving, 0);
        }
        String nowTitle = status.get("title").getAsString();
        if (!nowTitle.equals(title)) {
            title = nowTitle;
            listener.onTitleUpdate(nowTitle);
        }
        List<ChatGiftEntity> gifts = new ArrayList<>();
        for (JsonElement element : status.getAsJsonArray("gifts")) {
            lastGiftId = Math.max(lastGiftId, element.getAsJsonObject().get("id").getAsLong());
            gifts.add(gson.fromJson(element, ChatGiftEntity.class));
        }
        if (!gifts.isEmpty()) {
            listener.onChatGifts(gifts);
        }
        Map<String, RedPackInfoEntity> redPacks = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : status.getAsJsonObject("redpacks").entrySet()) {
            if (seenRedPacks.add(entry.getKey())) {
                RedPackInfoEntity redPack = gson.fromJson(entry.getValue(), RedPackInfoEntity.class);
                redPack.setNewRedPack(true);
                redPacks.put(entry.getKey(), redPack);
            }
        }
        if (!redPacks.isEmpty()) {
            listener.onRedPacks(redPacks);
        }
        shutUpList.clear();
        for (JsonElement name : status.getAsJsonArray("shutup_list")) {
            shutUpList.add(name.getAsString());
        }
    }

    private List<NewComment> comments(JsonArray array) {
        List<NewComment> list = new ArrayList<>();
        for (JsonElement element : array) {
            lastCommentId = Math.max(lastCommentId, element.getAsJsonObject().get("id").getAsLong());
            list.add(gson.fromJson(element, NewComment.class));
        }
        return list;
    }
}
