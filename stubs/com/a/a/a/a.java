// Stand-in for the feedback agent of an unknown, obfuscated feedback SDK (com.a.a.a.a; its real
// names are unknown, so the obfuscated ones are kept). The feedback service can't be reached here:
// the agent keeps its app key and the user's details, and opening the conversation answers as the
// SDK does without its service, by doing nothing beyond a log line.
package com.a.a.a;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class a {

    private static a instance;

    private final Context context;
    private String appKey;
    private String[] userInfo;

    private a(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The agent, made on first use. */
    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context);
        }
        return instance;
    }

    /** Sets up the agent with the app key. */
    public void a(Application application, String appKey) {
        this.appKey = appKey;
    }

    /** The user's details shown to the feedback service. */
    public void a(String userId, String contact, String nickname, String avatarUrl, String remark) {
        userInfo = new String[]{userId, contact, nickname, avatarUrl, remark};
    }

    /** Opens the feedback conversation. */
    public void a() {
        Log.w("FeedbackAgent", "feedback service unavailable (app key " + appKey + ")");
    }
}
