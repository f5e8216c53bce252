package com.valvivio.video.bean;

import android.graphics.Bitmap;

public class LocalMedia {
    private Bitmap videoPhoto;
    private String path;
    private int mediaType;
    private String networkPath;

    public void setVideoPhoto(Bitmap videoPhoto) {
        this.videoPhoto = videoPhoto;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getNetworkPath() {
        return networkPath;
    }

    public void setNetworkPath(String networkPath) {
        this.networkPath = networkPath;
    }
}
