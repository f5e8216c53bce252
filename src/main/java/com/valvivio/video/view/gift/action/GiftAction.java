package com.valvivio.video.view.gift.action;

/**
 * A gift to play in the room: its goods name, the sound to play with it (none when empty) and
 * whether it plays an effect.
 */
public class GiftAction {

    private String goodsName;
    private String audioUrl;
    private boolean playEvent;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public boolean isPlayEvent() {
        return playEvent;
    }

    public void setPlayEvent(boolean playEvent) {
        this.playEvent = playEvent;
    }
}
