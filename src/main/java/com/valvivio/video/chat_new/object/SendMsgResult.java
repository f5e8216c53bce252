package com.valvivio.video.chat_new.object;

/**
 * The server's answer to a sent letter: the id it gave the message.
 */
public class SendMsgResult {
    private long messageId;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
