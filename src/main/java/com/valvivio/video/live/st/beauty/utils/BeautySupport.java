package com.valvivio.video.live.st.beauty.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Whether SenseTime beauty can run here: OpenGL ES 2 and the SDK licence file in the assets. The
 * answer is worked out once; clearing checked asks again.
 */
public class BeautySupport {
    private static final String LICENSE_ASSET = "SenseME.lic";
    public static boolean checked;
    private static boolean supported;

    public static boolean isSupported(Context context) {
        if (!checked) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            supported = manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000 && isLicensed(context);
            checked = true;
        }
        return supported;
    }

    public static boolean isLicensed(Context context) {
        try (InputStream licence = context.getAssets().open(LICENSE_ASSET)) {
            return licence.read() >= 0;
        } catch (IOException e) {
            return false;
        }
    }
}
