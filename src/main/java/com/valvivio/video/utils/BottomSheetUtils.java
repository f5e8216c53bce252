package com.valvivio.video.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.cocosw.bottomsheet.BottomSheet;
import com.miteto.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.user.User;

/**
 * The share sheet (the platforms of R.menu.share) and the links shared from it.
 */
public class BottomSheetUtils {

    /** A bottom sheet builder holding the share platforms; the listener gets the item's id. */
    public static BottomSheet.Builder createBuilder(Activity activity) {
        return new BottomSheet.Builder(activity).sheet(R.menu.share);
    }

    /** The link to share, marked with the sharing user so the page can credit the share. */
    public static String buildShareUrl(String url) {
        User user = YZBApplication.getCurrentUser();
        if (TextUtils.isEmpty(url) || user == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("share_from", user.getName()).build().toString();
    }
}
