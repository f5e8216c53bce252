package com.valvivio.share.payload;

/**
 * Content handed to the share helpers. Type 1 text, 2 text with title, 3 image and text
 * (webpage), 4 music. The WeChat helper reads text, url, image path and music url, which are the
 * summary, target url, image url and extra.
 */
public abstract class ShareContent {

    public abstract String getSummary();

    public abstract String getTitle();

    public abstract String getTargetUrl();

    public abstract String getImageUrl();

    public abstract int getType();

    public abstract String getExtra();

    public String getText() {
        return getSummary();
    }

    public String getUrl() {
        return getTargetUrl();
    }

    public String getImagePath() {
        return getImageUrl();
    }

    public String getMusicUrl() {
        return getExtra();
    }
}
