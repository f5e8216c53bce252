package com.valvivio.video.live;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;

/**
 * The live room's private chat: opens the single chat with a user of the room (by name), or with
 * the room's IM user, over the room, and closes it again.
 */
public class ChatWindow {
    private static final int REQUEST_CHAT = 0x71;
    /** The chat state that closes an open chat (the room stopped private chat). */
    public static final int CHAT_STATE_CLOSED = 0;

    private final Activity activity;
    private final String imUser;
    private final boolean isOwner;
    private String targetNickname;
    private String targetLogo;
    private boolean opened;

    /**
     * @param imUser  the room's IM user
     * @param isOwner the current user owns the room, so has no chat with its IM user
     */
    public ChatWindow(Activity activity, String imUser, boolean isOwner) {
        this.activity = activity;
        this.imUser = imUser;
        this.isOwner = isOwner;
    }

    public void setTargetInfo(String nickname, String logoUrl) {
        targetNickname = nickname;
        targetLogo = logoUrl;
    }

    /**
     * @param name the user to chat with; null chats with the room's IM user (not for its owner)
     */
    public void open(String name, String logo) {
        if (!TextUtils.isEmpty(name)) {
            ChatUtil.openChatRoomByNumber(activity, name);
            return;
        }
        if (isOwner || TextUtils.isEmpty(imUser)) {
            return;
        }
        ChatUserEntity cached = ChatUtil.getChatUserinfo(imUser);
        if (cached == null && !TextUtils.isEmpty(targetNickname)) {
            cached = new ChatUserEntity(null, imUser, null, targetNickname, targetLogo);
            ChatUtil.saveUserinfoToCache(cached);
        }
        Intent intent = new Intent(activity, SingleChatActivity.class);
        intent.putExtra("key_im_user", imUser);
        intent.putExtra("key_im_nickname", targetNickname);
        activity.startActivityForResult(intent, REQUEST_CHAT);
        opened = true;
    }

    public void setChatState(int chatState) {
        if (chatState == CHAT_STATE_CLOSED) {
            close();
        }
    }

    public void close() {
        if (opened) {
            activity.finishActivity(REQUEST_CHAT);
            opened = false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHAT) {
            opened = false;
        }
    }

    public void release() {
        close();
    }
}
