package com.valvivio.video.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Message texts whose web addresses can be tapped.
 */
public class TextLinkUtils {

    /** The text as a spannable, ready to take links when linkable. */
    public static CharSequence buildLinkText(Context context, String text, boolean linkable) {
        if (text == null) {
            return "";
        }
        return linkable ? new SpannableString(text) : text;
    }

    /** Marks the web addresses of a spannable text as links when linkable. */
    public static CharSequence addLinks(Context context, CharSequence text, boolean linkable) {
        if (linkable && text instanceof SpannableString) {
            Linkify.addLinks((SpannableString) text, Linkify.WEB_URLS);
        }
        return text;
    }
}
