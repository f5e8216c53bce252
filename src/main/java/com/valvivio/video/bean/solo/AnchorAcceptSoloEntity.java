/*
 * A plain data holder for the fields of a go-online call, filled through its setters and read
 * through its getters. It can be passed between Android components as a Parcelable: writeToParcel
 * writes every field in a fixed order, the Parcel constructor reads them back in that same order,
 * and CREATOR is what the framework calls to rebuild an instance.
 */
package com.valvivio.video.bean.solo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc: 上线接口字段
 */
public class AnchorAcceptSoloEntity implements Parcelable{
    // 主播or粉丝
    private boolean isAnchor;
    // 视频 id
    private String vid;
    // 推流地址
    private String push_url;
    // 标题
    private String title;
    // 频道ID
    private String channel_id;
    // 认证token
    private String token;
    // 主播昵称
    private String name;

    private String chat_ip;
    public String chat_port;
    // 是否关注主播
    private boolean is_followed;

    /**
     * Leaves every string null and both flags false until the setters fill them in.
     */
    public AnchorAcceptSoloEntity() {
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAnchor() {
        return isAnchor;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChat_ip() {
        return chat_ip;
    }

    public void setChat_ip(String chat_ip) {
        this.chat_ip = chat_ip;
    }

    public String getChat_port() {
        return chat_port;
    }

    public void setChat_port(String chat_port) {
        this.chat_port = chat_port;
    }

    public boolean isIs_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as a single byte, 1 for true and 0 for false. The order of writes
        // here must match the order of reads in the Parcel constructor exactly; a new field has to
        // go in at the same position in both, or every later field is read into the wrong slot.
        dest.writeByte(this.isAnchor ? (byte) 1 : (byte) 0);
        // writeString accepts null and readString gives null back, so fields that were never set
        // round-trip as null.
        dest.writeString(this.vid);
        dest.writeString(this.push_url);
        dest.writeString(this.title);
        dest.writeString(this.channel_id);
        dest.writeString(this.token);
        dest.writeString(this.name);
        dest.writeString(this.chat_ip);
        dest.writeString(this.chat_port);
        dest.writeByte(this.is_followed ? (byte) 1 : (byte) 0);
    }

    /**
     * Only CREATOR calls this. It consumes the values in the order writeToParcel produced them.
     */
    protected AnchorAcceptSoloEntity(Parcel in) {
        // Any nonzero byte reads as true, so the 1 written above restores true.
        this.isAnchor = in.readByte() != 0;
        this.vid = in.readString();
        this.push_url = in.readString();
        this.title = in.readString();
        this.channel_id = in.readString();
        this.token = in.readString();
        this.name = in.readString();
        this.chat_ip = in.readString();
        this.chat_port = in.readString();
        this.is_followed = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the exact name CREATOR when unparceling, so it must
     * stay public, static and named this way.
     */
    public static final Parcelable.Creator<AnchorAcceptSoloEntity> CREATOR = new Parcelable.Creator<AnchorAcceptSoloEntity>() {
        @Override
        public AnchorAcceptSoloEntity createFromParcel(Parcel source) {
            return new AnchorAcceptSoloEntity(source);
        }

        @Override
        public AnchorAcceptSoloEntity[] newArray(int size) {
            // The new array holds only nulls of the requested size; the framework fills it in.
            return new AnchorAcceptSoloEntity[size];
        }
    };
}
