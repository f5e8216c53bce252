package com.valvivio.video.listener;

import com.valvivio.video.bean.AttentionEntity;

/**
 * Told when the follow button of a listed user was tapped.
 */
public interface OnAttentionClickListener {
    void onAttentionClick(AttentionEntity attention);
}
