package com.valvivio.video.utils;

import android.location.Location;
import android.text.TextUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.AppPrefs;

/**
 * The user's position for nearby lists: the last known one, else the one last sent to the server
 * ("cache_location"), else 0,0.
 */
public class LocationHelper {

    public static class LocationInfo {
        public final String latitude;
        public final String longitude;

        LocationInfo(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static LocationInfo getLastLocation() {
        Location location = ShareUtils.getLocation(YZBApplication.getInstance());
        if (location != null) {
            return new LocationInfo(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
        String cached = AppPrefs.getInstance(YZBApplication.getInstance()).getString("cache_location");
        if (!TextUtils.isEmpty(cached) && cached.contains(",")) {
            String[] parts = cached.split(",");
            return new LocationInfo(parts[0], parts[1]);
        }
        return new LocationInfo("0", "0");
    }
}
