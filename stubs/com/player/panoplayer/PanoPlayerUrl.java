// Stand-in for the PanoPlayer SDK: what to play, as the SDK's XML scene description.
package com.player.panoplayer;

public class PanoPlayerUrl {

    String xmlContent;

    public void setXmlContent(String xmlContent) {
        this.xmlContent = xmlContent;
    }
}
