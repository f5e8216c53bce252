/*
 * Holds one row of an assets ranking list. type names which ranking it belongs to, pinned marks a
 * header or footer row, and rank with the user fields describes the entry itself. Only plain
 * accessors are present, and nothing here checks that the stored values match the constants.
 */
package com.valvivio.video.bean;

public class AssetsRankUserEntity extends BaseLevelEntity {

    /**
     * Expected to hold one of the nine ASSETS_RANK_TYPE values below: all, send and receive, each
     * taken overall, per week or per month; setType accepts any string.
     */
    private String type;
    public static final String ASSETS_RANK_TYPE_ALL = "all";
    public static final String ASSETS_RANK_TYPE_WEEK_ALL = "weekall";
    public static final String ASSETS_RANK_TYPE_MONTH_ALL = "monthall";
    public static final String ASSETS_RANK_TYPE_SEND = "send";
    public static final String ASSETS_RANK_TYPE_WEEK_SEND = "weeksend";
    public static final String ASSETS_RANK_TYPE_MONTH_SEND = "monthsend";
    public static final String ASSETS_RANK_TYPE_RECEIVE = "receive";
    public static final String ASSETS_RANK_TYPE_WEEK_RECEIVE = "weekreceive";
    public static final String ASSETS_RANK_TYPE_MONTH_RECEIVE = "monthreceive";

    /**
     * 0表示普通条目，1表示榜头，2表示榜尾
     */
    private int pinned;
    /**
     * IS_HEADER and IS_FOOTER match the values 1 and 2 in pinned's comment; IS_PINNED is 3, which
     * that comment does not list, and the plain value 0 has no constant.
     */
    public static final int IS_HEADER = 1;
    public static final int IS_FOOTER = 2;
    public static final int IS_PINNED = 3;
    /**
     * 排名
     */
    private int rank;

    /**
     * uid, costecoin and accumriceroll are ints, so each reads as 0 when never set; name, logourl,
     * gender and nickname read as null.
     */
    private int uid;
    private int costecoin;
    private String name;
    private String logourl;
    private String gender;
    private String nickname;
    private int accumriceroll;

    public int getPinned() {
        return pinned;
    }

    public void setPinned(final int pinned) {
        this.pinned = pinned;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(final int rank) {
        this.rank = rank;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public int getAccumriceroll() {
        return accumriceroll;
    }

    public void setAccumriceroll(final int accumriceroll) {
        this.accumriceroll = accumriceroll;
    }

    public void setUid(final int uid) {
        this.uid = uid;
    }

    public void setCostecoin(final int costecoin) {
        this.costecoin = costecoin;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setLogourl(final String logourl) {
        this.logourl = logourl;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public int getCostecoin() {
        return costecoin;
    }

    public String getName() {
        return name;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }
}
