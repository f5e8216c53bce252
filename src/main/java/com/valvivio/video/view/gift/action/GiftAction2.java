package com.valvivio.video.view.gift.action;

import com.valvivio.video.view.gift.action.type.AnimType;
import com.valvivio.video.view.gift.action.type.FromType;

/**
 * A gift shown by the {@link com.valvivio.video.view.gift.GiftAnimationManager}: who sent which
 * gift how often (repeatCount is the count minus one), how it shows, where it came from, and
 * whether a comment line is added for it. An emoji gift carries its emoji.
 */
public class GiftAction2 extends GiftAction {

    private String nickname;
    private String giftName;
    private int giftType;
    private int repeatCount;
    private AnimType animType = AnimType.NOTIFICATION;
    private FromType fromType = FromType.LOCAL;
    private boolean needComment;
    private Emoji emoji;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public AnimType getAnimType() {
        return animType;
    }

    public void setAnimType(AnimType animType) {
        this.animType = animType;
    }

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public boolean isNeedComment() {
        return needComment;
    }

    public void setNeedComment(boolean needComment) {
        this.needComment = needComment;
    }

    public Emoji getEmoji() {
        return emoji;
    }

    public void setEmoji(Emoji emoji) {
        this.emoji = emoji;
    }

    /**
     * The emoji of an emoji gift: its icon url.
     */
    public static class Emoji {
        private final String icon;

        public Emoji(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }
    }
}
