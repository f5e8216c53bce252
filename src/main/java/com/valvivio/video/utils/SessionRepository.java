package com.valvivio.video.utils;

import android.content.Context;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.FollowApi;

/**
 * What this device knows about the relations of users: who manages whose room (kept in the
 * preferences) and whom the signed-in user follows (the copy FollowApi keeps).
 */
public class SessionRepository {
    private static final String KEY_MANAGER = "key_room_manager_";

    /** Records whether userId manages the room of anchorId. */
    public static void setManager(Context context, String userId, String anchorId, boolean manager) {
        AppPrefs.getInstance(context).putBoolean(KEY_MANAGER + anchorId + "_" + userId, manager);
    }

    public static boolean isManager(Context context, String userId, String anchorId) {
        return AppPrefs.getInstance(context).getBoolean(KEY_MANAGER + anchorId + "_" + userId, false);
    }

    /** Whether sourceUserId follows targetUserId; known for the signed-in user only. */
    public static boolean isFollowed(String sourceUserId, String targetUserId) {
        return YZBApplication.getCurrentUser() != null
                && YZBApplication.getCurrentUser().getName().equals(sourceUserId)
                && FollowApi.isFollowing(targetUserId);
    }
}
