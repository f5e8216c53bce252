package com.valvivio.video.net;

import android.content.Context;

import com.valvivio.video.bean.ActivityEntityArray;
import com.valvivio.video.bean.AnchorDiscoverEntity;
import com.valvivio.video.bean.SearchInfoEntity;
import com.valvivio.video.bean.SearchKeywordsEntity;
import com.valvivio.video.bean.SubjectCommentBean;
import com.valvivio.video.bean.SubjectEntityArray;
import com.valvivio.video.bean.SubjectLikeEntityArray;
import com.valvivio.video.bean.VideoTopicEntityArray;
import com.valvivio.video.bean.pay.MyAssetEntity;
import com.valvivio.video.bean.socket.ChatIMEntity;
import com.valvivio.video.bean.user.ContactUserEntityArray;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.user.UserStringArray;
import com.valvivio.video.bean.user.WeiboUserEntityArray;
import com.valvivio.video.bean.video.LiveInfoEntityArray;
import com.valvivio.video.bean.video.SubjectVideoEntityArray;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.db.AppPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The list, search, notice, subject and account requests of the older screens. Each request
 * carries the session; calls that ApiHelper already makes are passed on to it.
 */
public class LiveApi {
    private static final String NOTICE_LIST = ApiUrls.BASE_URL + "noticelist?";
    private static final String NOTICE_DELETE = ApiUrls.BASE_URL + "noticedelete?";
    private static final String FANS_LIST = ApiUrls.BASE_URL + "fanslist?";
    private static final String FOLLOW_LIST = ApiUrls.BASE_URL + "followlist?";
    private static final String FRIEND_LIST = ApiUrls.BASE_URL + "friendlist?";
    private static final String USERS_BY_NAMES = ApiUrls.BASE_URL + "usersbynames?";
    private static final String CONTACT_LIST = ApiUrls.BASE_URL + "contactlist?";
    private static final String WEIBO_FRIENDS = ApiUrls.BASE_URL + "weibofriends?";
    private static final String ANCHOR_LIST = ApiUrls.BASE_URL + "anchorlist?";
    private static final String ACTIVITY_LIST = ApiUrls.BASE_URL + "activitylist?";
    private static final String CITY_VIDEOS = ApiUrls.BASE_URL + "citywidevideos?";
    private static final String SEARCH_KEYWORDS = ApiUrls.BASE_URL + "searchkeywords?";
    private static final String INVITE_REPORT = ApiUrls.BASE_URL + "invitereport?";
    private static final String SUBJECT_LIST = ApiUrls.BASE_URL + "subjectlist?";
    private static final String SUBJECT_VIDEOS = ApiUrls.BASE_URL + "subjectvideos?";
    private static final String SUBJECT_LIKES = ApiUrls.BASE_URL + "subjectlikes?";
    private static final String SUBJECT_COMMENTS = ApiUrls.BASE_URL + "subjectcomments?";
    private static final String SUBJECT_COMMENT_SEND = ApiUrls.BASE_URL + "subjectcommentsend?";

    private static volatile LiveApi instance;
    private final Context appContext;

    private LiveApi(Context context) {
        appContext = context.getApplicationContext();
    }

    public static LiveApi getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveApi.class) {
                if (instance == null) {
                    instance = new LiveApi(context);
                }
            }
        }
        return instance;
    }

    private ApiHelper api() {
        return ApiHelper.getInstance(appContext);
    }

    /** The session plus the given key, value pairs. */
    private Map<String, String> params(Object... keyValues) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", AppPrefs.getInstance(appContext).getSessionId());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return params;
    }

    private void get(String url, Class cl, ResponseCallback callback, Object... keyValues) {
        RequestHelper.getInstance(appContext).getRequestObject(url, params(keyValues), cl, callback);
    }

    private void getText(String url, ResponseCallback<String> callback, Object... keyValues) {
        RequestHelper.getInstance(appContext).getRequest(url, params(keyValues), callback);
    }

    public void loginByPhone(String phone, String password, ResponseCallback<User> callback) {
        api().loginByPhone(phone, password, callback);
    }

    public void oneKeyLogin(String phone, String token, ResponseCallback<User> callback) {
        api().loginByPhoneToken(phone, token, callback);
    }

    public void authLogin(String authType, String nickname, String logourl, String gender, String token,
                          String unionid, String accessToken, String refreshToken, Long expiresIn,
                          ResponseCallback<User> callback) {
        api().thirdPartyLogin(authType, nickname, logourl, gender, token, unionid, accessToken,
                refreshToken, expiresIn == null ? 0 : expiresIn, callback);
    }

    public void authRegister(Map<String, String> params, ResponseCallback<User> callback) {
        api().registerUser(params, callback);
    }

    public void authAccount(String authType, String token, String unionid, String refreshToken,
                            String accessToken, long expiresIn, ResponseCallback<String> callback) {
        api().bindOauthAccount(authType, token, unionid, refreshToken, accessToken, expiresIn, callback);
    }

    public void bindAccount(String authType, String token, String unionid, String refreshToken,
                            String accessToken, long expiresIn, String nickname,
                            ResponseCallback<String> callback) {
        getText(ApiUrls.BIND_ACCOUNT, callback, "type", authType, "token", token, "unionid", unionid,
                "refresh_token", refreshToken, "access_token", accessToken, "expires_in", expiresIn,
                "nickname", nickname);
    }

    public void getUserInfo(String name, ResponseCallback<User> callback) {
        get(ApiUrls.USER_INFO, User.class, callback, "name", name);
    }

    public void getUserInfoByImUser(String imuser, ResponseCallback<User> callback) {
        get(ApiUrls.USER_INFO, User.class, callback, "imuser", imuser);
    }

    public void getUsersByNames(String names, ResponseCallback<UserEntityArray> callback) {
        get(USERS_BY_NAMES, UserEntityArray.class, callback, "names", names);
    }

    public void getFansList(String name, int start, int count, ResponseCallback<UserEntityArray> callback) {
        get(FANS_LIST, UserEntityArray.class, callback, "name", name, "start", start, "count", count);
    }

    public void getFollowersList(String name, int start, int count, ResponseCallback<UserEntityArray> callback) {
        get(FOLLOW_LIST, UserEntityArray.class, callback, "name", name, "start", start, "count", count);
    }

    public void getChatPermission(int type, String name, ResponseCallback<ChatIMEntity> callback) {
        api().getChatIM(type, name, callback);
    }

    public void getFriendNames(int start, int count, ResponseCallback<UserStringArray> callback) {
        get(FRIEND_LIST, UserStringArray.class, callback, "start", start, "count", count);
    }

    public void searchUsers(String keyword, int start, int count, ResponseCallback<UserEntityArray> callback) {
        get(ApiUrls.SEARCH, UserEntityArray.class, callback, "keyword", keyword, "type", "user",
                "start", start, "count", count);
    }

    public void searchByType(String type, String keyword, int start, int count,
                             ResponseCallback<SearchInfoEntity> callback) {
        get(ApiUrls.SEARCH_INFO, SearchInfoEntity.class, callback, "type", type, "keyword", keyword,
                "start", start, "count", count);
    }

    public void getSearchKeywords(ResponseCallback<SearchKeywordsEntity> callback) {
        get(SEARCH_KEYWORDS, SearchKeywordsEntity.class, callback);
    }

    public void followUser(String name, String action, String vid, ResponseCallback<String> callback) {
        getText(ApiUrls.FOLLOW_USER_URL, callback, "name", name, "action", action, "vid", vid);
    }

    /** Follows every user of a comma-separated list. */
    public void followUsers(String names, ResponseCallback<String> callback) {
        getText(ApiUrls.FOLLOW_USER_URL, callback, "name", names, "action", "follow");
    }

    public void getContactList(int start, int count, String deviceId,
                               ResponseCallback<ContactUserEntityArray> callback) {
        get(CONTACT_LIST, ContactUserEntityArray.class, callback, "start", start, "count", count,
                "devid", deviceId);
    }

    public void getWeiboFriends(int start, int count, ResponseCallback<WeiboUserEntityArray> callback) {
        get(WEIBO_FRIENDS, WeiboUserEntityArray.class, callback, "start", start, "count", count);
    }

    public void getAnchorList(int start, int count, String type, ResponseCallback<AnchorDiscoverEntity> callback) {
        get(ANCHOR_LIST, AnchorDiscoverEntity.class, callback, "start", start, "count", count, "type", type);
    }

    public void getVideoList(String name, String type, int start, int count,
                             ResponseCallback<VideoEntityArray> callback) {
        get(ApiUrls.USER_VIDEO_LIST, VideoEntityArray.class, callback, "name", name, "type", type,
                "start", start, "count", count);
    }

    public void getCityWideVideos(int start, int count, ResponseCallback<VideoEntityArray> callback) {
        get(CITY_VIDEOS, VideoEntityArray.class, callback, "start", start, "count", count);
    }

    public void getTopicList(ResponseCallback callback) {
        get(ApiUrls.TOPIC_LIST, VideoTopicEntityArray.class, callback, "start", 0, "count", 100);
    }

    public void getTopicVideos(String topicId, boolean live, int start, int count, ResponseCallback callback) {
        api().getTopicVideos(topicId, live, start, count, callback);
    }

    public void loadTopicVideos(String topicId, boolean live, int start, int count, ResponseCallback callback) {
        api().getTopicVideos(topicId, live, start, count, callback);
    }

    public void getActivityList(int start, int count, ResponseCallback<ActivityEntityArray> callback) {
        get(ACTIVITY_LIST, ActivityEntityArray.class, callback, "start", start, "count", count);
    }

    public void getCooperationList(int start, int count, ResponseCallback callback) {
        api().getCooperationList(start, count, callback);
    }

    public void getLiveNoticeList(String name, int start, int count, ResponseCallback<LiveInfoEntityArray> callback) {
        get(NOTICE_LIST, LiveInfoEntityArray.class, callback, "name", name, "start", start, "count", count);
    }

    public void getLiveNotices(String name, int start, int count, ResponseCallback<LiveInfoEntityArray> callback) {
        getLiveNoticeList(name, start, count, callback);
    }

    /** The caller's own notices. */
    public void getLiveNotices(int start, int count, ResponseCallback<LiveInfoEntityArray> callback) {
        get(NOTICE_LIST, LiveInfoEntityArray.class, callback, "start", start, "count", count);
    }

    public void subscribeLiveNotice(String noticeId, boolean subscribe, ResponseCallback<String> callback) {
        getText(ApiUrls.LIVE_NOTICE_SUBSCRIBE, callback, "noticeid", noticeId, "subscribe", subscribe ? 1 : 0);
    }

    public void deleteLiveNotice(String noticeId, ResponseCallback<String> callback) {
        getText(NOTICE_DELETE, callback, "noticeid", noticeId);
    }

    public void getHotSubjectList(int start, int count, ResponseCallback callback) {
        get(SUBJECT_LIST, SubjectEntityArray.class, callback, "start", start, "count", count);
    }

    public void getSubjectVideos(int subjectId, int start, int count,
                                 ResponseCallback<SubjectVideoEntityArray> callback) {
        get(SUBJECT_VIDEOS, SubjectVideoEntityArray.class, callback, "sid", subjectId, "start", start,
                "count", count);
    }

    public void getSubjectLikes(int subjectId, String vid, int start, int count,
                                ResponseCallback<SubjectLikeEntityArray> callback) {
        get(SUBJECT_LIKES, SubjectLikeEntityArray.class, callback, "sid", subjectId, "vid", vid,
                "start", start, "count", count);
    }

    public void getSubjectComments(int subjectId, String vid, int start, int count,
                                   ResponseCallback<SubjectCommentBean> callback) {
        get(SUBJECT_COMMENTS, SubjectCommentBean.class, callback, "sid", subjectId, "vid", vid,
                "start", start, "count", count);
    }

    public void sendSubjectComment(int subjectId, String vid, String content, String replyName,
                                   ResponseCallback<String> callback) {
        getText(SUBJECT_COMMENT_SEND, callback, "sid", subjectId, "vid", vid, "content", content,
                "reply_name", replyName);
    }

    public void sendFeedback(String content, String contact, ResponseCallback<String> callback) {
        getText(ApiUrls.FEEDBACK, callback, "content", content, "contact", contact);
    }

    /** Tells the server an invitation was shared; the answer is not needed. */
    public void reportInvite(ResponseCallback<String> callback) {
        getText(INVITE_REPORT, callback != null ? callback : new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }

    public void requestMyAsset(ResponseCallback callback) {
        get(ApiUrls.MY_ASSET, MyAssetEntity.class, callback);
    }

    public void requestAliPayPrepare(ResponseCallback callback) {
        api().getAliPayPrepare(callback);
    }
}
