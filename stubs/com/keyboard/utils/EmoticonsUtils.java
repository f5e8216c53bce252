// Stand-in for XhsEmoticonsKeyboard 1.x's com.keyboard.utils.EmoticonsUtils: the default builder.
package com.keyboard.utils;

import android.content.Context;

public class EmoticonsUtils {

    public static EmoticonsKeyboardBuilder getSimpleBuilder(Context context) {
        return new EmoticonsKeyboardBuilder();
    }
}
