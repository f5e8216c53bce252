package com.valvivio.video.utils;

import android.text.TextUtils;

import com.valvivio.video.net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone numbers with their country code, and the reading of numbers and lists from setting texts.
 */
public class PhoneUtils {

    /**
     * Splits a stored phone number into {country code, number}: "+86" numbers and "code-number"
     * texts give two parts, anything else one part (the text itself).
     */
    public static String[] splitPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return new String[0];
        }
        if (phone.startsWith(ApiUrls.PHONE_PREFIX)) {
            return new String[]{ApiUrls.PHONE_PREFIX.substring(1), phone.substring(ApiUrls.PHONE_PREFIX.length())};
        }
        int separator = phone.indexOf('-');
        if (separator > 0) {
            String code = phone.substring(0, separator);
            return new String[]{code.startsWith("+") ? code.substring(1) : code, phone.substring(separator + 1)};
        }
        return new String[]{phone};
    }

    /** The local number of a stored phone number, for dialing or texting. */
    public static String formatPhone(String phone) {
        String[] parts = splitPhoneNumber(phone);
        return parts.length == 2 ? parts[1] : phone;
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The non-empty parts of a text split by the separator. */
    public static List<String> splitToList(String text, String separator) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (String part : text.split(separator)) {
                if (!TextUtils.isEmpty(part.trim())) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The audio format of a stream as the server takes it: channels, sample rate, audio only. */
    public static String buildAudioParams(int channels, int sampleRate, boolean audioOnly) {
        return channels + "," + sampleRate + "," + (audioOnly ? 1 : 0);
    }
}
