// Stand-in for XhsEmoticonsKeyboard 1.x's com.keyboard.utils.EmojiHelper: turns emoticon codes in a
// text into their images. The library's emoticon images are not part of this build, so the table
// is empty and text stays as it is.
package com.keyboard.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmojiHelper {

    private static final EmojiHelper INSTANCE = new EmojiHelper();

    private final Map<String, Integer> emoticons = new LinkedHashMap<>();

    public static EmojiHelper getInstance() {
        return INSTANCE;
    }

    public void addEmojis(Context context, Spannable text) {
        String string = text.toString();
        for (Map.Entry<String, Integer> emoticon : emoticons.entrySet()) {
            int start = string.indexOf(emoticon.getKey());
            while (start >= 0) {
                int end = start + emoticon.getKey().length();
                text.setSpan(new ImageSpan(context, emoticon.getValue()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = string.indexOf(emoticon.getKey(), end);
            }
        }
    }
}
