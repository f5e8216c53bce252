// Stand-in for XhsEmoticonsKeyboard 1.x's keyboard builder: the emoticon set a keyboard bar offers.
// The library's own emoticon images are not part of this build, so the set is empty.
package com.keyboard.utils;

public class EmoticonsKeyboardBuilder {
}
