package com.valvivio.video.utils;

import java.util.Locale;

/**
 * Distances for display.
 */
public class DistanceUtils {

    /** Meters as "850m" or, from 1 km on, "1.2km". */
    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return Math.max(0, meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000f);
    }
}
