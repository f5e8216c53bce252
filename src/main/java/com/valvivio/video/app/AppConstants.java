package com.valvivio.video.app;

/**
 * App links: the prefix of links shared through the clipboard and the routes to the home tabs.
 */
public class AppConstants {
    public static final String CLIPBOARD_URI_PREFIX = "oupai://";
    public static final String ROUTE_TAB_MAIN_PAGE = "oupai://main";
    public static final String ROUTE_TAB_DISCOVERY = "oupai://discovery";
    public static final String ROUTE_TAB_MESSAGE = "oupai://message";
    public static final String ROUTE_TAB_HOT = "oupai://hot";
}
