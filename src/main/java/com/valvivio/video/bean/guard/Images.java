package com.valvivio.video.bean.guard;

public class Images {
    private String url;
    private String levelRange;
    private boolean own;
    private boolean isDefault;
    private String imageId;

    public String getUrl() {
        return url;
    }

    public String getLevelRange() {
        return levelRange;
    }

    public boolean isOwn() {
        return own;
    }

    public String getImageId() {
        return imageId;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
