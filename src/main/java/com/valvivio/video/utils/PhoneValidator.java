package com.valvivio.video.utils;

import android.text.TextUtils;

/**
 * Checks that a text is a phone number.
 */
public class PhoneValidator {
    public static boolean isValidPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("\\d{5,15}");
    }
}
