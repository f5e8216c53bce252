/*
 * Holds one chat message row: the sender and receiver ids, the room, a string category code, a
 * string content-kind code with its body, the send time, an own-message flag, a numeric send state
 * and a time-section string. DaoSession registers this class with ChatMessageEntityDao. The
 * adapter items read its getters to choose a layout side, show status icons and bind the content.
 * Fields are set either through the twelve-argument constructor, in declaration order, or through
 * one setter each after the empty constructor.
 */
package com.valvivio.video.chat_new.greendao;

/**
 * 消息表
 */
public class ChatMessageEntity {
    /**
     * Category codes are strings, so comparisons against them must use string equality; the string
     * "01" will not match "1".
     */
    public static final String MESSAGE_TYPE_SYSTEM = "1";
    public static final String MESSAGE_TYPE_PRIVATE_CHAT = "2";
    public static final String MESSAGE_TYPE_GROUP_CHAT = "3";
    
    /**
     * Content-kind codes reuse the digits "1" to "3" that the category codes also use, so each
     * field must be checked only against its own group of constants.
     */
    public static final String MSG_CONTENT_TYPE_TEXT = "0";
    public static final String MSG_CONTENT_TYPE_IMG = "1";
    public static final String MSG_CONTENT_TYPE_RED_ENVELOP = "2";
    public static final String MSG_CONTENT_TYPE_SOLO = "3";
    public static final String MSG_CONTENT_TYPE_VIDEO = "4";
    
    /**
     * BaseMessageAdapterItem hides both indicators for STATE_SEND_SUCCESS and shows the failure
     * icon for STATE_SEND_FAILED. Any other value shows the progress spinner, so an unset state of
     * 0 looks like a message still being sent.
     */
    public static final int STATE_SENDING = 0x12;
    public static final int STATE_SEND_SUCCESS = 0x10;
    public static final int STATE_SEND_FAILED = 0x11;
    /**
     * Boxed so it can be null, unlike server_id, which is a primitive and stays 0 when never set.
     */
    private Long id;

    private long server_id;
    private String sender_imuser;
    private String receiver_imuser;
    private long chat_room_id;
    private String message_type;
    private String message_content_type;
    private String message_content;
    private String message_send_time;
    /**
     * The adapter items choose which side a message appears on from sender_imuser, not from this
     * flag.
     */
    private boolean by_self;
    private int send_state;//0x12:发送中 0x10:发送成功 0x11:发送失败
    private String time_section;


    /**
     * Arguments follow field order exactly; neighbouring parameters often share a type, so
     * swapping two String or long arguments still compiles and stores values in the wrong fields.
     */
    public ChatMessageEntity(Long id, long server_id, String sender_imuser, String receiver_imuser,
            long chat_room_id, String message_type, String message_content_type, String message_content,
            String message_send_time, boolean by_self, int send_state, String time_section) {
        this.id = id;
        this.server_id = server_id;
        this.sender_imuser = sender_imuser;
        this.receiver_imuser = receiver_imuser;
        this.chat_room_id = chat_room_id;
        this.message_type = message_type;
        this.message_content_type = message_content_type;
        this.message_content = message_content;
        this.message_send_time = message_send_time;
        this.by_self = by_self;
        this.send_state = send_state;
        this.time_section = time_section;
    }

    /**
     * Leaves id and every string null, both longs 0, by_self false and send_state 0, which matches
     * none of the STATE_ constants.
     */
    public ChatMessageEntity() {
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getServer_id() {
        return server_id;
    }

    public void setServer_id(long server_id) {
        this.server_id = server_id;
    }

    public String getSender_imuser() {
        return sender_imuser;
    }

    public void setSender_imuser(String sender_imuser) {
        this.sender_imuser = sender_imuser;
    }

    public String getReceiver_imuser() {
        return receiver_imuser;
    }

    public void setReceiver_imuser(String receiver_imuser) {
        this.receiver_imuser = receiver_imuser;
    }

    public long getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(long chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_content_type() {
        return message_content_type;
    }

    public void setMessage_content_type(String message_content_type) {
        this.message_content_type = message_content_type;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_send_time() {
        return message_send_time;
    }

    public void setMessage_send_time(String message_send_time) {
        this.message_send_time = message_send_time;
    }

    public boolean isBy_self() {
        return by_self;
    }

    public void setBy_self(boolean by_self) {
        this.by_self = by_self;
    }

    public int getSend_state() {
        return send_state;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

    public String getTime_section() {
        return time_section;
    }

    public void setTime_section(String time_section) {
        this.time_section = time_section;
    }


    /**
     * Returns the same field as isBy_self, so the two accessors always agree.
     */
    public boolean getBy_self() {
        return this.by_self;
    }
}
