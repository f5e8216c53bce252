/*
 * Represents one private chat message with its sender and display data, and converts it into a
 * ChatMessageEntity. The no-argument getChatMessage looks up or creates the room through
 * ChatRoomUtil, while the overload takes a room id the caller already has. Identity is the
 * messageId alone: equals and hashCode both use it. compareTo instead orders by the messageTime
 * string, so two letters with the same time but different ids compare as 0 without being equal.
 */
package com.valvivio.video.bean.chat;

import android.support.annotation.NonNull;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

import java.io.Serializable;

public class PrivateLetter implements Serializable, Comparable<PrivateLetter> {

    private long messageId;
    private String imUser;
    private String messageType;
    private String messageContentType;
    private String messageContent;
    /**
     * Defaults to false and is not copied by either getChatMessage, which always marks the entity
     * as not sent by self.
     */
    private boolean isSelf = false;
    private String messageTime;
    private String nickname;
    private String avatar;//用户头像地址
    private int unReadMessageCount;//未读消息数 用于私信列表
    private String time_section;
    private String lastMessageId;

    public PrivateLetter() {
    }

    /**
     * Fills the message and display fields; isSelf stays false, unReadMessageCount stays 0, and
     * time_section and lastMessageId stay null.
     */
    public PrivateLetter(String nickname, String avatar, long messageId, String imUser, String messageType,
                         String messageContentType, String messageContent, String messageTime) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.messageId = messageId;
        this.imUser = imUser;
        this.messageType = messageType;
        this.messageContentType = messageContentType;
        this.messageContent = messageContent;
        this.messageTime = messageTime;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    @Override
    public String toString() {
        // Joins id, sender, nickname and content with " , ", printing "null" for any unset string
        // field.
        return messageId + " , " + imUser + " , " + nickname + " , " + messageContent;
    }

    /**
     * Builds an incoming-message entity: the receiver is the current IM user from YZBApplication,
     * the sender is imUser, by_self is false and send_state is 16. Passing this to
     * createOrQueryRoom gives the room lookup the nickname and avatar, which are not copied onto
     * the entity.
     */
    public ChatMessageEntity getChatMessage() {
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setServer_id(messageId);
        chatMessageEntity.setReceiver_imuser(YZBApplication.getImUserId());
        chatMessageEntity.setSender_imuser(imUser);
        chatMessageEntity.setMessage_type(messageType);
        chatMessageEntity.setMessage_content_type(messageContentType);
        chatMessageEntity.setMessage_send_time(messageTime);
        chatMessageEntity.setMessage_content(messageContent);
        chatMessageEntity.setBy_self(false);
        chatMessageEntity.setSend_state(16);

        long chatRoomId = ChatRoomUtil.createOrQueryRoom(this);
        // A negative room id leaves chat_room_id at the entity's default instead of storing the
        // negative value.
        if (chatRoomId >= 0) {
            chatMessageEntity.setChat_room_id(chatRoomId);
        }

        return chatMessageEntity;
    }

    /**
     * Same mapping without the room lookup; chatRoomId is stored as given, negatives included.
     */
    public ChatMessageEntity getChatMessage(long chatRoomId) {
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setServer_id(messageId);
        chatMessageEntity.setReceiver_imuser(YZBApplication.getImUserId());
        chatMessageEntity.setSender_imuser(imUser);
        chatMessageEntity.setMessage_type(messageType);
        chatMessageEntity.setMessage_content_type(messageContentType);
        chatMessageEntity.setMessage_send_time(messageTime);
        chatMessageEntity.setMessage_content(messageContent);
        chatMessageEntity.setBy_self(false);
        chatMessageEntity.setSend_state(16);
        chatMessageEntity.setChat_room_id(chatRoomId);

        return chatMessageEntity;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageContentType() {
        return messageContentType;
    }

    public void setMessageContentType(String messageContentType) {
        this.messageContentType = messageContentType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getImUser() {
        return imUser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImUser(String imUser) {
        this.imUser = imUser;
    }

    /**
     * Lexicographic string comparison, so "09:00" sorts before "10:00" but "9:00" sorts after it;
     * times must share one fixed-width format to sort chronologically. A null messageTime on
     * either side throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull PrivateLetter another) {
        return this.getMessageTime().compareTo(another.getMessageTime());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof PrivateLetter)) {
            return false;
        }

        PrivateLetter privateLetter = (PrivateLetter) obj;

        // True exactly when the two message ids are equal; no other field takes part.
        return !(this.messageId != privateLetter.messageId);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does. For an id of (1L <<
        // 32) | 5, the low halves give 5 ^ 1 = 4. Equal ids always give equal hashes, which
        // matches equals.
        return (int) (messageId ^ (messageId >>> 32));
    }

    public String getTime_section() {
        return time_section;
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }
}
