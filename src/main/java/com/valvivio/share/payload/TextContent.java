/*
 * Text-only share payload: only the summary is stored, while title, target URL, image URL and
 * extra all return null, and the type is fixed at 1.
 */
package com.valvivio.share.payload;

/**
 * 文字内容分享
 *
 * @see ShareContent
 */
public class TextContent extends ShareContent {

    private String summary;

    /**
     * The summary is kept as given, null included.
     */
    public TextContent(String summary) {
        this.summary = summary;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getTargetUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getExtra() {
        return null;
    }
}
