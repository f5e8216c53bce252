package com.valvivio.video.chat_new;

import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.greendao.ChatRoomEntity;
import com.valvivio.video.chat_new.greendao.ChatRoomEntityDao;

/**
 * Looks up the chat room of the own IM user with another user, creating it on first use.
 */
public class ChatRoomUtil {

    /**
     * The room of a received letter: its message type, its sender and the own IM user.
     */
    public static long createOrQueryRoom(PrivateLetter letter) {
        return createOrQueryRoom(letter.getMessageType(), letter.getImUser(), YZBApplication.getImUserId());
    }

    /**
     * @return the room id, or -1 when either IM user is unknown
     */
    public static long createOrQueryRoom(String roomType, String targetImUser, String ownerImUser) {
        if (TextUtils.isEmpty(targetImUser) || TextUtils.isEmpty(ownerImUser)) {
            return -1;
        }
        ChatRoomEntityDao roomDao = YZBApplication.getDaoSession().getChatRoomEntityDao();
        ChatRoomEntity room = roomDao.queryBuilder()
                .where(ChatRoomEntityDao.Properties.Room_type.eq(roomType),
                        ChatRoomEntityDao.Properties.Target_imuser.eq(targetImUser),
                        ChatRoomEntityDao.Properties.Owner_imuser.eq(ownerImUser))
                .limit(1).unique();
        if (room == null) {
            room = new ChatRoomEntity(null, roomType, targetImUser, ownerImUser);
            roomDao.insert(room);
        }
        return room.getId();
    }
}
