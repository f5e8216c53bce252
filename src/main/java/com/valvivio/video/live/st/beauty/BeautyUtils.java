package com.valvivio.video.live.st.beauty;

import com.valvivio.video.db.AppPrefs;

import java.util.HashMap;

/**
 * The stored beauty settings: the simple levels (grind, whiten, ruddy in percent, as the beauty
 * panel's seek bars write them) and the SenseTime parameter map.
 */
public class BeautyUtils {
    /** The SenseTime parameters the beauty panel offers. */
    private static final int[] PARAM_IDS = {1, 3, 4, 5, 6, 7, 8, 9, 10, 11, 20, 21, 22, 23, 24, 25, 26};
    /** Reddening, smoothing and whitening start at the panel's half strength; shape and tone unchanged. */
    private static final int[] HALF_STRENGTH_IDS = {1, 3, 4};

    /**
     * Writes the default parameter map when none is stored yet.
     */
    public static void init(AppPrefs prefs) {
        if (prefs.getBeautyParams() == null) {
            initDefaultParams(prefs);
        }
    }

    public static void initDefaultParams(AppPrefs prefs) {
        HashMap<Integer, Float> params = new HashMap<>();
        for (int id : PARAM_IDS) {
            params.put(id, 0f);
        }
        for (int id : HALF_STRENGTH_IDS) {
            params.put(id, 0.5f);
        }
        prefs.saveBeautyParams(params);
    }

    /**
     * @return grind, whiten and ruddy in percent
     */
    public static int[] getBeautyValues(AppPrefs prefs) {
        return new int[]{prefs.getInt("key_beauty_simple_skin", 60), prefs.getInt("key_beauty_simple_white", 40),
                prefs.getInt("key_beauty_simple_red", 30)};
    }

    public static int[] loadBeautyParams(AppPrefs prefs) {
        return getBeautyValues(prefs);
    }

    public static int[] getBeautyParams(AppPrefs prefs) {
        return getBeautyValues(prefs);
    }
}
