package com.valvivio.video.utils;

import android.app.Activity;
import android.content.Context;

import com.valvivio.video.app.YZBApplication;

/**
 * The signed-in session held in memory, and leaving the app.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the signed-in user after a logout; requests go out without a session again. */
    public void clear() {
        YZBApplication.setCurrentUser(null);
        YZBApplication.getInstance().setLiveMode(false);
        YZBApplication.getInstance().refreshCommonParams();
    }

    /** Closes every screen of the app's task. */
    public void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
