/*
 * Carries an integer event code from the constants below, an optional object payload, an optional
 * Runnable and a Bundle for extra values. Receivers switch on getWhat and read whichever payloads
 * that code needs. Nothing here ties a code to a payload type or runs the Runnable. The shorter
 * constructors chain into the three-argument one with null payloads.
 */
package com.valvivio.video.bean.eventbus;

import android.os.Bundle;

import java.io.Serializable;

public class EventBusMessage implements Serializable {

    /**
     * Codes run from 0x1 to 0x36 with every value used once, though some are declared out of
     * numeric order (0x24 before 0x22, 0x32 before 0x31). A new code must not reuse any of them,
     * or receivers would treat two events alike.
     */
    public static final int MSG_SHOW_HONE_TITLE_BAR = 0x1;
    public static final int MSG_HIDE_HONE_TITLE_BAR = 0x2;
    public static final int MSG_SHOW_HONE_TAB_BAR = 0x3;
    public static final int MSG_HIDE_HONE_TAB_BAR = 0x4;
    public static final int MSG_REFRESH_PERSONAL_IMAGE = 0x5;
    public static final int MSG_CONNECT_CHAT_SUCCESS = 0x6;
    public static final int MSG_PERSONAL_CHAT_CONTENT = 0x7;
    public static final int MSG_REFRESH_USER_INFO_FROM_CHAT = 0x8;
    public static final int MSG_REFRESH_USER_INFO_FROM_LIST = 0x9;
    public static final int MSG_REFRESH_CHAT_MESSAGE = 0xA;

    public static final int MSG_SOLO_ANCHOR_CANCEL = 0xB;
    public static final int MSG_SOLO_ANCHOR_ACCEPT = 0xC;
    public static final int MSG_SOLO_ANCHOR_ACCEPT_FOR_LIVE = 0xD;
    public static final int MSG_SOLO_ANCHOR_ACCEPT_ENTER_LIVE = 0xE;
    public static final int MSG_SOLO_USER_CALL = 0xF;
    public static final int MSG_SOLO_USER_CANCEL = 0x10;
    public static final int MSG_SOLO_USER_NO_MONEY = 0x11;
    public static final int MSG_SOLO_STOP = 0x12;
    public static final int MSG_SOLO_ANCHOR_REFUSE = 0x13;
    public static final int MSG_REFRESH_IMAGE_LIST = 0x14;//修改本地列表和大图
    public static final int MSG_REFRESH_LOGOUT = 0x15;
    public static final int MSG_ANCHOR_HEART_BEAT_STOP = 0x16;//用于处理当主播心跳停止时，将当前与主播相关的视频成回放视频
    public static final int MSG_ANCHOR_START_SOLO_IN_LIVE = 0x17;
    public static final int MSG_ANCHOR_STOP_SOLO_IN_LIVE = 0x18;
    public static final int MSG_PRIVATE_LIST_ITEM_CHANGED = 0x19;//私信列表展示成功通知
    public static final int MSG_PRIVATE_LIST_ITEM_ON_SCROLL_START = 0x1A;//私信列表手指滑动开始时通知
    public static final int MSG_PRIVATE_LIST_ITEM_ON_PAUSE = 0x1B;//私信页面失去焦点时通知

    public static final int MSG_SOLO_ANCHOR_START = 0x1C;//朋友列表收到Solo开始的消息
    public static final int MSG_SOLO_ANCHOR_END = 0x1D;//朋友列表收到Solo结束的消息
    public static final int MSG_HOT_SORT_SOLO = 0x1E;//热门页面收到排序solo房间消息
    public static final int MSG_GETPARAM_UPDATE_MAIN_PAGE = 0x1F;//收到刷新主界面的消息
    public static final int MSG_GO_HOME_MAIN_PAGE_HOT = 0x20;//收到跳转到主界面的消息
    public static final int MSG_UN_READ_MESSAGE = 0x21;//收到是否显示未读消息角标
    public static final int MSG_ADD_NOTICE = 0x24;//发消息通知外部添加第几条通知開始展示
    public static final int MSG_REMOVE_NOTICE = 0x22;//发消息通知内部移除最后一条通知展示并刷新第一条数据
    public static final int MSG_SUBSCRIBE_NOTICE = 0x23;//订阅话题 移到通告页收到订阅话题消息
    public static final int MSG_NETWORK_STATE_ENABLE = 0x25;//网络状态改变了
    public static final int MSG_FOLLOW_STATE_CHANGED = 0x26;//用户关注状态改变
    public static final int MSG_TAB_MAIN_CHANGED = 0x27;//主页Tab主页选中消息
    public static final int MSG_TAB_FINDS_CHANGED = 0x28;//主页Tab发现选中消息
    public static final int MSG_TAB_FRIEND_CHANGED = 0x29;//主页Tab朋友选中消息
    public static final int MSG_TAB_MY_CHANGED = 0x2A;//主页Tab我选中消息
    public static final int MSG_GUARD_MANAGER = 0x2B;//守护管理页更新礼物价值消息
    public static final int MSG_REFRESH_HOT_VIDEO = 0x2C;//刷新热门视频消息
    public static final int MSG_JOIN_IMG = 0x2D;//用户已进入过直播间，请求连麦的命令
    public static final int MSG_FIRST_RECHARGE_INFO = 0x2E;//首充金额
    public static final int MSG_HAVE_READ_MESSAGE = 0x2F;//收到已读消息
    public static final int MSG_UPDATE_USER_INFO = 0x30;//刷新用户信息
    public static final int MSG_TREND_IMAGE_FINISH = 0x32;//动态编辑成功刷新动态列表
    public static final int MSG_CLEAR_UN_READ_MESSAGE = 0x31;//直接清空通告页的未读消息提示数字
    public static final int MSG_JOIN_IMG_ERROR = 0x33;//用户在未想看直播间，点击连麦按钮
    public static final int MSG_STOP_GET_STATUS = 0x34;//停止获取状态
    public static final int MSG_DELETE_REPLIES = 0x35;//置空回复自己的动态列表
    public static final int MSG_CLEAR_NOTIFICATION = 0x36;//清空通告页新消息数和未读标记

    /**
     * Final and created with each message, so it is never null and getBundle hands out this same
     * live instance; values put into the returned Bundle land on the message itself.
     */
    private final Bundle mBundles = new Bundle();
    private int mWhat;
    /**
     * Untyped payload that receivers cast according to the code; it is null unless given to a
     * constructor or to setObject.
     */
    private Object mObject;
    /**
     * Optional callback carried with the message; it is null by default, and this class only
     * stores and returns it.
     */
    private Runnable mRunnable;

    public EventBusMessage(int what) {
        this(what, null);
    }

    public EventBusMessage(int what, Object object) {
        this(what, object, null);
    }

    public EventBusMessage(int what, Object object, Runnable runnable) {
        mWhat = what;
        mObject = object;
        mRunnable = runnable;
    }

    public int getWhat() {
        return mWhat;
    }

    /**
     * Changing the code after construction leaves the payload, Runnable and Bundle untouched, so
     * they must still suit the new code.
     */
    public void setWhat(int what) {
        this.mWhat = what;
    }

    public Bundle getBundle() {
        return mBundles;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    public void setRunnable(Runnable runnable) {
        this.mRunnable = runnable;
    }

}
