// Stand-in for XhsEmoticonsKeyboard 1.x's com.keyboard.utils.EmoticonUtils: the same code-to-image
// replacement as EmojiHelper.
package com.keyboard.utils;

import android.content.Context;
import android.text.Spannable;

public class EmoticonUtils {

    private static final EmoticonUtils INSTANCE = new EmoticonUtils();

    public static EmoticonUtils getInstance() {
        return INSTANCE;
    }

    public void replaceEmoticons(Context context, Spannable text) {
        EmojiHelper.getInstance().addEmojis(context, text);
    }
}
