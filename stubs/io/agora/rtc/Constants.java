// Stand-in for the Agora RTC SDK (io.agora.rtc; served as io.agora.rtc:full-sdk but native-only, so
// not in the pom): the constants the app uses.
package io.agora.rtc;

public class Constants {

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
}
