// Stand-in for ActivityRouter's com.github.mzule.activityrouter.router.Routers, which no registry
// serves: turns a route URL into an Intent for the app's own activity whose intent filter (in the
// manifest) takes that URL. The URL goes along as KEY_RAW_URL and its query parameters as extras.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class Routers {

    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    /** The Intent for the route, or null when no activity of this app takes it. */
    public static Intent resolve(Context context, String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        intent.putExtra(KEY_RAW_URL, url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        return intent;
    }
}
