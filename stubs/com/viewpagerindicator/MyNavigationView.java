// Stand-in for the app's fork of ViewPagerIndicator: one tab of IconPageIndicator, an icon above a
// name. The children carry the app's ids navigation_icon_new_iv and navigation_name_tv, which the
// adapter looks up.
package com.viewpagerindicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyNavigationView extends LinearLayout {

    public MyNavigationView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setId(appId("navigation_icon_new_iv"));
        addView(icon, new LayoutParams(iconSize, iconSize));
        TextView name = new TextView(context);
        name.setId(appId("navigation_name_tv"));
        name.setGravity(Gravity.CENTER);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int appId(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
