package com.valvivio.video.bean.solo;

public class LocalVideoEntity {
    private String displayName;
    private String filePath;
    private String logo;
    private long duration;
    private int _id;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
