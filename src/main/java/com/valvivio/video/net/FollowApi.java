package com.valvivio.video.net;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lzy.okgo.callback.LotusCallback;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.db.AppPrefs;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Follow actions of the screens and the app's copy of whom the user follows and befriends
 * (loaded once a session, refreshed on demand, updated by each follow change).
 */
public class FollowApi {
    private static final int SYNC_COUNT = 1000;

    private static final Set<String> followings = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final Set<String> friends = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static boolean loaded;

    public static void init(Context context) {
        load(context);
    }

    /** Loads the follow and friend lists once. */
    public static void load(Context context) {
        if (!loaded && AppPrefs.getInstance(context).isLoggedIn()) {
            loaded = true;
            syncFollows(context);
            syncFriends(context);
        }
    }

    public static void refresh(Context context) {
        syncFollows(context);
    }

    /** Whether the signed-in user follows name, as of the last sync or follow change. */
    public static boolean isFollowing(String name) {
        return followings.contains(name);
    }

    public static void syncFollows(Context context) {
        sync(context, 0, followings);
    }

    public static void syncFriends(Context context) {
        sync(context, 2, friends);
    }

    private static void sync(Context context, int type, final Set<String> into) {
        ApiHelper.getInstance(context).getUserList(type, 0, SYNC_COUNT, new ResponseCallback<UserEntityArray>() {
            @Override
            public void onSuccess(UserEntityArray result) {
                into.clear();
                if (result != null && result.getUsers() != null) {
                    for (UserEntity user : result.getUsers()) {
                        into.add(user.getName());
                    }
                }
            }
        });
    }

    /** Follows or unfollows; the button is disabled until the server answers. */
    public static void follow(Context context, final String name, final boolean follow, final View button,
                              final ResponseCallback<String> callback) {
        button.setEnabled(false);
        LiveApi.getInstance(context).followUser(name, follow ? "follow" : "unfollow", "", new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                remember(name, follow);
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onFailure(String errorMsg) {
                callback.onFailure(errorMsg);
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                callback.onFinish();
            }
        });
    }

    /** Follows (DATA_BY_NAME) or unfollows (DATA_BY_VID) through the Lotus calls. */
    public static void follow(Context context, final String name, final boolean follow,
                              final LotusCallback<DataEntity> callback) {
        LotusCallback<DataEntity> remembering = new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                remember(name, follow);
                callback.onSuccess(response);
            }

            @Override
            public void onLotusError(int code, String msg) {
                callback.onLotusError(code, msg);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<DataEntity> response) {
                callback.onError(response);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
        if (follow) {
            ApiHelper.getDataByName(context, name, "", remembering);
        } else {
            ApiHelper.getDataByVid(context, name, "", remembering);
        }
    }

    /** A follow box's new state: follows or unfollows, and puts the box back if that fails. */
    public static void setFollow(final Context context, String name, final boolean follow, final View box) {
        follow(context, name, follow, box, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                undo();
            }

            @Override
            public void onFailure(String errorMsg) {
                undo();
                RequestUtil.showNetworkError(errorMsg);
            }

            private void undo() {
                if (box instanceof android.widget.Checkable) {
                    ((android.widget.Checkable) box).setChecked(!follow);
                }
            }
        });
    }

    private static void remember(String name, boolean follow) {
        if (follow) {
            followings.add(name);
        } else {
            followings.remove(name);
            friends.remove(name);
        }
    }

    /** Puts a live under a topic; showResult shows the topic title once the server has it. */
    public static void setVideoTopic(final Context context, String vid, long topicId, final String title,
                                     final boolean showResult) {
        ApiHelper.getInstance(context).addVideoToTopic(vid, String.valueOf(topicId), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (showResult) {
                    Toast.makeText(context, "#" + title + "#", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Tells the server a video of a subject was shared, and where. */
    public static void reportShare(Context context, int subjectId, String vid, String shareType) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", AppPrefs.getInstance(context).getSessionId());
        params.put("sid", String.valueOf(subjectId));
        params.put("vid", vid);
        params.put("type", shareType);
        RequestHelper.getInstance(context).getRequest(ApiUrls.SHARE_CALLBACK, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }
        });
    }
}
