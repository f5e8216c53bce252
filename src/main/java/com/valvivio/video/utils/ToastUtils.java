package com.valvivio.video.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages for the user, shown through the application context.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int textRes) {
        show(context, context.getString(textRes), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, toastDuration(duration)).show();
    }

    public static void showLong(Context context, int textRes) {
        show(context, context.getString(textRes), Toast.LENGTH_LONG);
    }

    public static void showWithIcon(Context context, int iconRes, int textRes) {
        showWithIcon(context, iconRes, context.getString(textRes), Toast.LENGTH_SHORT);
    }

    public static void showWithIcon(Context context, int iconRes, int textRes, int duration) {
        showWithIcon(context, iconRes, context.getString(textRes), duration);
    }

    /** A centred toast with an icon above the text. */
    public static void showWithIcon(Context context, int iconRes, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        TextView view = new TextView(appContext);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(toastDuration(duration));
        toast.show();
    }

    private static int toastDuration(int duration) {
        return duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
    }
}
