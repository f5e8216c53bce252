// Stand-in for the SenseTime mobile SDK (com.sensetime.stmobile, native by design, not served): style filters.
// The native filter can't run here: every call fails (a non-zero code), so callers keep the
// picture as it is.
package com.sensetime.stmobile;

public class STMobileStreamFilterNative {

    public int createInstance() {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public int setStyle(String stylePath) {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public int setParam(int type, float value) {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public int processTexture(int textureIn, int width, int height, int textureOut) {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public int processTextureAndOutputBuffer(int textureIn, int width, int height, int textureOut, byte[] outputBuffer, int outputFormat) {
        return STMobileHumanActionNative.ST_E_FAIL;
    }

    public void destroyInstance() {
    }
}
