/*
 * Describes a live session: chat server and HCS addresses, upload and live URLs, video and live
 * ids, sharing data, a lucky gift pool, permissions, suggested titles and voice flags. Only the
 * fields from share_url through hcs_port have setters. anchor_mall, extra, getliveurl,
 * luck_pool_info, permissionList, select_titles, vc_enabled and allowMic have only getters, so the
 * class's own methods never change them and they keep the Java defaults unless filled by other
 * means.
 */
package com.valvivio.video.bean;

import com.valvivio.video.bean.video.LuckyGiftPoolEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveInfoEntity {
    /**
     * Both server ports are kept as strings, not numbers, so any numeric use of them needs parsing
     * first.
     */
    private String chat_server_ip;
    private String upload_thumb_url;
    private String chat_server_port;
    private String live_url;
    private String vid;
    private int live_id;
    private String share_url;
    private String weibo_access_token;
    private String hcs_ip;
    private String hcs_port;
    private String anchor_mall;
    private String extra;
    private String getliveurl;
    private LuckyGiftPoolEntity luck_pool_info;
    /**
     * Null until filled; the getter hands out the list itself rather than a copy.
     */
    private ArrayList<Integer> permissionList;
    private SelectTitle select_titles;
    /**
     * vc_enabled is an int while allowMic is a boolean; without data they read as 0 and false.
     */
    private int vc_enabled;
    private boolean allowMic;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(final String share_url) {
        this.share_url = share_url;
    }

    public String getWeibo_access_token() {
        return weibo_access_token;
    }

    public void setWeibo_access_token(final String weibo_access_token) {
        this.weibo_access_token = weibo_access_token;
    }

    public void setChat_server_ip(final String chat_server_ip) {
        this.chat_server_ip = chat_server_ip;
    }

    public void setUpload_thumb_url(final String upload_thumb_url) {
        this.upload_thumb_url = upload_thumb_url;
    }

    public void setChat_server_port(final String chat_server_port) {
        this.chat_server_port = chat_server_port;
    }

    public void setLive_url(final String live_url) {
        this.live_url = live_url;
    }

    public void setVid(final String vid) {
        this.vid = vid;
    }

    public void setLive_id(final int live_id) {
        this.live_id = live_id;
    }

    public String getChat_server_ip() {
        return chat_server_ip;
    }

    public String getUpload_thumb_url() {
        return upload_thumb_url;
    }

    public String getChat_server_port() {
        return chat_server_port;
    }

    public String getLive_url() {
        return live_url;
    }

    public String getVid() {
        return vid;
    }

    public int getLive_id() {
        return live_id;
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

    public String getAnchor_mall() {
        return anchor_mall;
    }

    public String getExtra() {
        return extra;
    }

    public String getGetliveurl() {
        return getliveurl;
    }

    public LuckyGiftPoolEntity getLuck_pool_info() {
        return luck_pool_info;
    }

    public ArrayList<Integer> getPermissionList() {
        return permissionList;
    }

    public SelectTitle getSelect_titles() {
        return select_titles;
    }

    public int getVc_enabled() {
        return vc_enabled;
    }

    public boolean isAllowMic() {
        return allowMic;
    }

    /**
     * Titles the server offers for a new live; a "%s" in one stands for the nickname.
     */
    public static class SelectTitle {
        /**
         * Both fields have getters only and stay null unless filled from outside this class.
         */
        private List<String> titles;
        private String nickname;

        public List<String> getTitles() {
            return titles;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
