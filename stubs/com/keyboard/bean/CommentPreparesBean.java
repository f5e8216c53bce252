// Stand-in for XhsEmoticonsKeyboard 1.x's com.keyboard.bean.CommentPreparesBean (JitPack only): an
// entry of the server's prepared-comment list; the app only carries it in ServerParam.
package com.keyboard.bean;

import java.io.Serializable;

public class CommentPreparesBean implements Serializable {
}
