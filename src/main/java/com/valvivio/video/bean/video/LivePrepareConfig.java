package com.valvivio.video.bean.video;

import java.io.Serializable;
import java.util.ArrayList;

public class LivePrepareConfig implements Serializable {
    private String getLiveUrl;
    private int vc_enabled;
    private boolean useBestIP;
    private String bestIP;
    private String extra;
    private boolean liveMirror;
    private boolean accompany;
    private String noticeId;
    private String activityId;
    private int chatType;
    private String videoAllowNameList;
    private boolean continueRecord;
    private String chatImUsername;
    private String chatUserId;
    private int videoLimitType;
    private boolean showLocation;
    private String vid;
    private boolean audioOnly;
    private boolean useFrontCamera;
    private ArrayList<Integer> permissionList;
    private String videoPassword;
    private String topicTitle;
    private long topicId;
    private String customThumbPath;
    private String liveShareUrl;
    private String liveUrl;
    private String liveTitle;
    private String payMoney;
    private int shareType;

    public void setGetLiveUrl(String getLiveUrl) {
        this.getLiveUrl = getLiveUrl;
    }

    public void setVc_enabled(int vc_enabled) {
        this.vc_enabled = vc_enabled;
    }

    public boolean isUseBestIP() {
        return useBestIP;
    }

    public String getBestIP() {
        return bestIP;
    }

    public void setBestIP(String bestIP) {
        this.bestIP = bestIP;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isLiveMirror() {
        return liveMirror;
    }

    public boolean isAccompany() {
        return accompany;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getVideoAllowNameList() {
        return videoAllowNameList;
    }

    public void setVideoAllowNameList(String videoAllowNameList) {
        this.videoAllowNameList = videoAllowNameList;
    }

    public boolean isContinueRecord() {
        return continueRecord;
    }

    public String getChatImUsername() {
        return chatImUsername;
    }

    public void setChatImUsername(String chatImUsername) {
        this.chatImUsername = chatImUsername;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public int getVideoLimitType() {
        return videoLimitType;
    }

    public void setVideoLimitType(int videoLimitType) {
        this.videoLimitType = videoLimitType;
    }

    public boolean isShowLocation() {
        return showLocation;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public boolean isUseFrontCamera() {
        return useFrontCamera;
    }

    public ArrayList<Integer> getPermissionList() {
        return permissionList;
    }

    public void setPermissionList(ArrayList<Integer> permissionList) {
        this.permissionList = permissionList;
    }

    public String getVideoPassword() {
        return videoPassword;
    }

    public void setVideoPassword(String videoPassword) {
        this.videoPassword = videoPassword;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getCustomThumbPath() {
        return customThumbPath;
    }

    public void setCustomThumbPath(String customThumbPath) {
        this.customThumbPath = customThumbPath;
    }

    public String getLiveShareUrl() {
        return liveShareUrl;
    }

    public void setLiveShareUrl(String liveShareUrl) {
        this.liveShareUrl = liveShareUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setIsContinueRecord(boolean continueRecord) {
        this.continueRecord = continueRecord;
    }

    public void setIsShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    public void setIsUseBestIP(boolean useBestIP) {
        this.useBestIP = useBestIP;
    }

    public void setIsAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setIsUseFrontCamera(boolean useFrontCamera) {
        this.useFrontCamera = useFrontCamera;
    }
}
