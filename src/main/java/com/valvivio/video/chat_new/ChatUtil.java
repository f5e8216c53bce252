package com.valvivio.video.chat_new;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatMessageEntityDao;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntityDao;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The private chat's local store (greenDAO): messages by room, the cached chat users, and opening
 * a chat with a user.
 */
public class ChatUtil {

    private static ChatMessageEntityDao messageDao() {
        return YZBApplication.getDaoSession().getChatMessageEntityDao();
    }

    private static ChatUserEntityDao userDao() {
        return YZBApplication.getDaoSession().getChatUserEntityDao();
    }

    /**
     * Opens the single chat with the user of this number; an uncached user is fetched first.
     */
    public static void openChatRoomByNumber(final Context context, final String number) {
        ChatUserEntity cached = userDao().queryBuilder()
                .where(ChatUserEntityDao.Properties.Number.eq(number)).limit(1).unique();
        if (cached != null && !TextUtils.isEmpty(cached.getImUser())) {
            openChatRoom(context, cached);
            return;
        }
        LiveApi.getInstance(context).getUserInfo(number, new ResponseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null && !TextUtils.isEmpty(user.getNew_imuser())) {
                    saveUserinfoToCache(user);
                    openChatRoom(context, getChatUserinfo(user.getNew_imuser()));
                }
            }
        });
    }

    private static void openChatRoom(Context context, ChatUserEntity user) {
        long roomId = ChatRoomUtil.createOrQueryRoom(ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT,
                user.getImUser(), YZBApplication.getImUserId());
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("key_im_user", user.getImUser());
        intent.putExtra("key_im_nickname", user.getNickname());
        intent.putExtra("key_room_id", roomId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void savePrivateLetter(PrivateLetter letter, long chatRoomId) {
        if (letter == null) {
            return;
        }
        messageDao().insert(letter.getChatMessage(chatRoomId));
    }

    public static ChatUserEntity getChatUserinfo(String imUser) {
        if (TextUtils.isEmpty(imUser)) {
            return null;
        }
        return userDao().queryBuilder()
                .where(ChatUserEntityDao.Properties.ImUser.eq(imUser)).limit(1).unique();
    }

    /**
     * Stores the user under its IM user, replacing the row cached before.
     */
    public static void saveUserinfoToCache(ChatUserEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getImUser())) {
            return;
        }
        ChatUserEntity cached = getChatUserinfo(entity.getImUser());
        entity.setId(cached == null ? null : cached.getId());
        userDao().insertOrReplace(entity);
    }

    public static void saveUserinfoToCache(User user) {
        if (user == null) {
            return;
        }
        ChatUserEntity entity = new ChatUserEntity();
        entity.setImUser(user.getNew_imuser());
        entity.setNumber(user.getName());
        entity.setNickname(user.getNickname());
        entity.setLogourl(user.getLogourl());
        saveUserinfoToCache(entity);
    }

    /**
     * Fetches the user of this IM user, caches it and posts an EventBusMessage of the given what
     * so the list that asked can rebind.
     */
    public static void syncUserBaseInfo(Context context, String imUser, final int what) {
        if (TextUtils.isEmpty(imUser)) {
            return;
        }
        LiveApi.getInstance(context).getUserInfoByImUser(imUser, new ResponseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    saveUserinfoToCache(user);
                    EventBus.getDefault().post(new EventBusMessage(what, user));
                }
            }
        });
    }

    /**
     * A letter shown in the open chat has been read.
     */
    public static void readMessage(String imUser, PrivateLetter letter) {
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.MSG_HAVE_READ_MESSAGE, letter));
    }

    public static void deleteChatMessage(ChatMessageEntity entity) {
        if (entity != null && entity.getId() != null) {
            messageDao().delete(entity);
        }
    }

    /**
     * The stored messages of the private chat with this IM user, oldest first.
     */
    public static List<ChatMessageEntity> getPrivateChatMessage(String imUser) {
        long roomId = ChatRoomUtil.createOrQueryRoom(ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT, imUser,
                YZBApplication.getImUserId());
        return messageDao().queryBuilder()
                .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId))
                .orderAsc(ChatMessageEntityDao.Properties.Id).list();
    }

    public static List<ChatMessageEntity> getChatMessageEntityFromPrivateLetter(List<PrivateLetter> letters,
                                                                                String imUser) {
        List<ChatMessageEntity> messages = new ArrayList<>();
        if (letters == null) {
            return messages;
        }
        long roomId = ChatRoomUtil.createOrQueryRoom(ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT, imUser,
                YZBApplication.getImUserId());
        for (PrivateLetter letter : letters) {
            messages.add(letter.getChatMessage(roomId));
        }
        return messages;
    }

    public static void saveChatMessageList(List<ChatMessageEntity> messages) {
        if (messages != null && !messages.isEmpty()) {
            messageDao().insertOrReplaceInTx(messages);
        }
    }

    /**
     * The newest message of the chat with this IM user that starts a time header, or null.
     */
    public static ChatMessageEntity getLastChatSection(String imUser) {
        long roomId = ChatRoomUtil.createOrQueryRoom(ChatMessageEntity.MESSAGE_TYPE_PRIVATE_CHAT, imUser,
                YZBApplication.getImUserId());
        return messageDao().queryBuilder()
                .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(roomId),
                        ChatMessageEntityDao.Properties.Time_section.isNotNull(),
                        ChatMessageEntityDao.Properties.Time_section.notEq(""))
                .orderDesc(ChatMessageEntityDao.Properties.Id).limit(1).unique();
    }

    public static ChatMessageEntity getLastMessageFromRoom(long chatRoomId) {
        return messageDao().queryBuilder()
                .where(ChatMessageEntityDao.Properties.Chat_room_id.eq(chatRoomId))
                .orderDesc(ChatMessageEntityDao.Properties.Id).limit(1).unique();
    }
}
