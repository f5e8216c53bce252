package com.valvivio.video.live.st.beauty.utils;

/**
 * Where the SenseTime model files sit in the app's assets.
 */
public class ModelFileUtils {
    private static final String HUMAN_ACTION_MODEL = "models/human_action.model";

    public static String getHumanActionModelPath() {
        return HUMAN_ACTION_MODEL;
    }
}
