package com.valvivio.video.utils;

import java.security.NoSuchAlgorithmException;

/**
 * The MD5 hex digest of a text, for callers that do not handle a missing MD5 algorithm.
 */
public class Md5Utils {
    public static String md5(String text) {
        try {
            return ShareUtils.getMD5(text);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
