package com.valvivio.video.net;

import android.content.Context;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.bean.socket.ChatMessageEntity;
import com.valvivio.video.bean.socket.ChatStatusEntity;
import com.valvivio.video.bean.socket.InfoUpdate;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.RedPackInfoEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * The 1-to-1 call room's link to its comment server: a LiveNetHelper whose events reach a
 * ChatListener.
 */
public class ChatServerHelper extends LiveNetHelper {

    public abstract static class ChatListener {
        public abstract void onJoinOk(JoinOk joinOk);

        public abstract void onNewWatchers(List<WatchingUserEntity> newComers);

        public abstract void onWatchersLeft(List<WatchingUserEntity> missingUsers);

        public abstract void onInfoUpdate(InfoUpdate infoUpdate);

        public abstract void onHistoryComments(List<NewComment> comments);

        public abstract void onGiftReceived(List<ChatGiftEntity> list);

        public abstract void onNewComment(NewComment comment);

        /** A chat server error; logged unless the listener handles it. */
        public void onServerMessage(String message) {
            LogUtils.e("ChatServerHelper", "chat server error: " + message);
        }

        public abstract void onChatMessages(List<ChatMessageEntity> messages);
    }

    public ChatServerHelper(Context context, VideoEntity video, final ChatListener listener, boolean isAnchor) {
        super(context, video, new AgoraEventListener() {
            private int likes;

            @Override
            public void onJoinOk(JoinOk ok) {
                listener.onJoinOk(ok);
            }

            @Override
            public void onNewComment2(NewComment comment) {
                listener.onNewComment(comment);
            }

            @Override
            public void onGetComments(List<NewComment> comments) {
                listener.onHistoryComments(comments);
            }

            @Override
            public void onUserJoinList(List<WatchingUserEntity> users) {
                listener.onNewWatchers(users);
            }

            @Override
            public void onUserLeaveList(List<WatchingUserEntity> users) {
                listener.onWatchersLeft(users);
            }

            @Override
            public void onInfoUpdate(InfoUpdate infoUpdate) {
                listener.onInfoUpdate(infoUpdate);
            }

            @Override
            public void onStatusUpdate(int living, int recording) {
            }

            @Override
            public void onLike(int count) {
                likes = count;
            }

            @Override
            public int getLikeCount() {
                return likes;
            }

            @Override
            public void onTopicUpdate(String topic) {
            }

            @Override
            public void onTitleUpdate(String title) {
            }

            @Override
            public void onChatGifts(List<ChatGiftEntity> giftList) {
                listener.onGiftReceived(giftList);
            }

            @Override
            public void onRedPacks(Map<String, RedPackInfoEntity> redPacks) {
            }

            @Override
            public void onPermissionUpdate(ChatStatusEntity.PermissionInfoUpdate permissionInfoUpdate, boolean isFromAnchor) {
            }

            @Override
            public void onChatError(String msg) {
                listener.onServerMessage(msg);
            }

            @Override
            public void onHandleChatMessages(List<ChatMessageEntity> messages) {
                listener.onChatMessages(messages);
            }
        });
    }

    /** Joins the call's room; a reconnect joins it again, so the watcher list is sent afresh. */
    @Override
    public void connect(boolean reconnect) {
        super.connect(true);
    }

    public String getVideoId() {
        return video.getVid();
    }

    public String getAnchorName() {
        return video.getName();
    }

    public void release() {
        disconnect();
    }
}
