/*
 * Image-and-text share payload. Title, summary, target URL and image URL are set once in the
 * constructor, and each getter returns its value as given, null included. The type is fixed at 3,
 * and there is no extra data.
 */
package com.valvivio.share.payload;

/**
 * 图文内容分享
 * @see ShareContent
 */
public class ImageTextContent extends ShareContent {

    private String title;
    private String summary;
    private String targetUrl;
    private String imageUrl;

    public ImageTextContent(String title, String summary, String targetUrl, String imageUrl) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getTargetUrl() {
        return targetUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getExtra() {
        return null;
    }
}
