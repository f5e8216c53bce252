/*
 * Connects the five message-row widgets of MessageAdapterItem.ViewHolder to views found by id in a
 * source view, and detaches them again. Each lookup goes through findRequiredViewAsType, so a
 * missing id or a wrong view class fails at construction. unbind may run once; it drops the target
 * and nulls all five fields.
 */
package com.valvivio.video.activity_new.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MessageAdapterItem$ViewHolder_ViewBinding implements Unbinder {
    private MessageAdapterItem.ViewHolder target;

    @UiThread
    public MessageAdapterItem$ViewHolder_ViewBinding(MessageAdapterItem.ViewHolder target, View source) {
        this.target = target;

        target.ivMessagePhoto = Utils.findRequiredViewAsType(source, R.id.iv_message_photo, "field 'ivMessagePhoto'", RoundedImageView.class);
        target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", AppCompatTextView.class);
        target.tvMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_message_time, "field 'tvMessageTime'", TextView.class);
        target.tvMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_message_content, "field 'tvMessageContent'", TextView.class);
        target.tvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tvMessageCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAdapterItem.ViewHolder target = this.target;
        // A second unbind sees the target already nulled and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMessagePhoto = null;
        target.tvMessageTitle = null;
        target.tvMessageTime = null;
        target.tvMessageContent = null;
        target.tvMessageCount = null;
    }
}
