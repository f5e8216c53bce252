package com.valvivio.video.chat_new.object;

/**
 * A picture or video of the device's gallery offered for sending in a chat.
 */
public class ChatLocalData {
    private int type;
    private String logo;
    private String path;
    private int duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The thumbnail (or the picture itself) shown in the grid.
     */
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
