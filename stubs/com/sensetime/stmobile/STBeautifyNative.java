// Stand-in for the SenseTime mobile SDK (com.sensetime.stmobile, native by design, not served): face beautifying.
// The native beautifier can't run here: creating it fails (a non-zero code), so callers keep the
// original picture.
package com.sensetime.stmobile;

import com.sensetime.stmobile.model.STHumanAction;

public class STBeautifyNative {

    public int createInstance() {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, int rotate, STHumanAction humanAction, int textureOut,
                              STHumanAction humanActionOut) {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public int processTextureAndOutputBuffer(int textureIn, int width, int height, int rotate, STHumanAction humanAction,
                                             int textureOut, byte[] outputBuffer, int outputFormat, STHumanAction humanActionOut) {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public void destroyBeautify() {
    }
}
