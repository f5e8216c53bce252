package com.valvivio.video.bean.socket;

public class NewComment {
    private String vid;
    private long id;
    private String reply_name;
    private String reply_nickname;
    private String name;
    private int type;
    private String content;
    private String nickname;
    private boolean liveStealth;
    private String tn;
    private int level;
    private int gt;
    private int vip_level;
    private int noble_level;
    private String tc;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReply_name() {
        return reply_name;
    }

    public void setReply_name(String reply_name) {
        this.reply_name = reply_name;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isLiveStealth() {
        return liveStealth;
    }

    public String getTn() {
        return tn;
    }

    public int getLevel() {
        return level;
    }

    public int getGt() {
        return gt;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public String getTc() {
        return tc;
    }
}
