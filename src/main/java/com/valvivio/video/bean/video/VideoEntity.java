package com.valvivio.video.bean.video;

import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.socket.WatchingUserEntity;

import java.util.List;

public class VideoEntity {
    private boolean payment;
    private String share_thumb_url;
    private LuckyGiftPoolEntity super_lottery_info;
    private LuckyGiftPoolEntity luck_pool_info;
    private NobleExpireInform noble_expire_inform;
    private LiveActivityEntity live_activity;
    private LiveActivityEntity live_activity_next;
    private String anchor_mall;
    private int is_sunktv;
    private boolean allowMic;
    private String name;
    private String vid;
    private String title;
    private TopicEntity topic;
    private int living;
    private String living_device;
    private String network_type;
    private boolean is_robot_video;
    private String logourl;
    private int living_status;
    private String play_url;
    private int vip;
    private String nickname;
    private String location;
    private int mode;
    private int watch_count;
    private int watching_count;
    private int like_count;
    private String live_start_time;
    private long live_start_time_span;
    private int permission;
    private List<WatchingUserEntity> watching_list;
    private String extra;
    private int horizontal;
    private String logo_thumb;
    private long sentTimeLength;
    private int followed;
    private String imuser;
    private int like;
    private int dislike;
    private String chat_server_ip;
    private String chat_server_port;
    private String hcs_ip;
    private String hcs_port;
    private String share_url;
    private int comment_count;
    private int pinned;
    private int distance;
    private String thumb;
    private int recommend;
    private boolean hasData;
    private String password;

    public boolean isPayment() {
        return payment;
    }

    public String getShare_thumb_url() {
        return share_thumb_url;
    }

    public LuckyGiftPoolEntity getSuper_lottery_info() {
        return super_lottery_info;
    }

    public LuckyGiftPoolEntity getLuck_pool_info() {
        return luck_pool_info;
    }

    public NobleExpireInform getNoble_expire_inform() {
        return noble_expire_inform;
    }

    public LiveActivityEntity getLive_activity() {
        return live_activity;
    }

    public LiveActivityEntity getLive_activity_next() {
        return live_activity_next;
    }

    public String getAnchor_mall() {
        return anchor_mall;
    }

    public void setAnchor_mall(String anchor_mall) {
        this.anchor_mall = anchor_mall;
    }

    public int getIs_sunktv() {
        return is_sunktv;
    }

    public boolean isAllowMic() {
        return allowMic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TopicEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicEntity topic) {
        this.topic = topic;
    }

    public int getLiving() {
        return living;
    }

    public void setLiving(int living) {
        this.living = living;
    }

    public String getLiving_device() {
        return living_device;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public String getLogourl() {
        return logourl;
    }

    public int getLiving_status() {
        return living_status;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getVip() {
        return vip;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWatch_count() {
        return watch_count;
    }

    public void setWatch_count(int watch_count) {
        this.watch_count = watch_count;
    }

    public int getWatching_count() {
        return watching_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getLive_start_time() {
        return live_start_time;
    }

    public long getLive_start_time_span() {
        return live_start_time_span;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public List<WatchingUserEntity> getWatching_list() {
        return watching_list;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    public String getLogo_thumb() {
        return logo_thumb;
    }

    public long getSentTimeLength() {
        return sentTimeLength;
    }

    public void setSentTimeLength(long sentTimeLength) {
        this.sentTimeLength = sentTimeLength;
    }

    public int isFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public String getImuser() {
        return imuser;
    }

    public void setImuser(String imuser) {
        this.imuser = imuser;
    }

    public int getLike() {
        return like;
    }

    public int getDislike() {
        return dislike;
    }

    public void setChat_server_ip(String chat_server_ip) {
        this.chat_server_ip = chat_server_ip;
    }

    public void setChat_server_port(String chat_server_port) {
        this.chat_server_port = chat_server_port;
    }

    public String getHcs_ip() {
        return hcs_ip;
    }

    public void setHcs_ip(String hcs_ip) {
        this.hcs_ip = hcs_ip;
    }

    public String getHcs_port() {
        return hcs_port;
    }

    public void setHcs_port(String hcs_port) {
        this.hcs_port = hcs_port;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getPinned() {
        return pinned;
    }

    public void setPinned(int pinned) {
        this.pinned = pinned;
    }

    public int getDistance() {
        return distance;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean is_robot_video() {
        return is_robot_video;
    }

    public static class NobleExpireInform {
        private boolean inform;
        private int expire_day;

        public boolean isInform() {
            return inform;
        }

        public int getExpire_day() {
            return expire_day;
        }
    }
}
