package com.valvivio.video.chat_new.object;

/**
 * One entry of the chat's extra-send panel; type 1 is the red pack.
 */
public class ChatSendExtra {
    private int type;
    private int iconRes;
    private int nameRes;

    public ChatSendExtra(int type, int iconRes, int nameRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}
