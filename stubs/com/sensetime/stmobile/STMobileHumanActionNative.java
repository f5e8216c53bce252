// Stand-in for the SenseTime mobile SDK (com.sensetime.stmobile, native by design, not served): face detection.
// The native detector can't run here: loading its model fails (a non-zero code, as the SDK answers
// when it can't load), so callers skip detection.
package com.sensetime.stmobile;

import android.content.res.AssetManager;

import com.sensetime.stmobile.model.STHumanAction;

public class STMobileHumanActionNative {

    public static final int ST_E_FAIL = -1;

    public int createInstanceFromAssetFile(String modelPath, int config, AssetManager assets) {
        return ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return ST_E_FAIL;
    }

    public STHumanAction humanActionDetect(byte[] image, int format, long config, int rotate, int width, int height) {
        return null;
    }

    public void destroyInstance() {
    }
}
