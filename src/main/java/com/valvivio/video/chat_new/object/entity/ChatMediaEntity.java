package com.valvivio.video.chat_new.object.entity;

import java.io.Serializable;

/**
 * An uploaded chat picture or video: its URL and file name on the server, and the local file it
 * came from.
 */
public class ChatMediaEntity implements Serializable {
    private String url;
    private String filename;
    private String filePath;

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
