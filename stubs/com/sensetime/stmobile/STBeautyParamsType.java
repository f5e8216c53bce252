// Stand-in for the SenseTime mobile SDK (com.sensetime.stmobile, native by design, not served): beauty parameter
// presets, ten values used by the app's presets.
package com.sensetime.stmobile;

public class STBeautyParamsType {

    public static final float[] mBeautifyParams = {0.36f, 0.74f, 0.02f, 0.13f, 0.11f, 0.1f, 0f, 0f, 0f, 0f};
}
