/*
 * Binds a text chat message into one row: the caller says whether the message is the user's own or
 * the friend's, this item fills the matching text view, and it hooks a long press that reports the
 * row position to the shared chat listener.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

public class MessageTextAdapterItem extends BaseMessageAdapterItem {

    public MessageTextAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    /**
     * Only one of the two text views is filled per call, chosen by isSenderMessage. The long-press
     * listener is set again on each bind, so a recycled view reports the current position: a view
     * reused from row 3 for row 7 reports 7.
     */
    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder,
                                     ChatMessageEntity chatMessageEntity, final int position, boolean isSenderMessage) {
        if (isSenderMessage) {
            holder.setText(R.id.iv_sender_content, chatMessageEntity.getMessage_content());
            holder.getView(R.id.iv_sender_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    // Returning true consumes the long press, so no ordinary click is fired after
                    // it.
                    return true;
                }
            });
        } else {
            holder.setText(R.id.iv_friend_content, chatMessageEntity.getMessage_content());
            holder.getView(R.id.iv_friend_content).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        // The same layout resource serves both sides; which content view gets filled is decided in
        // onBindChatContent.
        return R.layout.chat_item_send_msg_type_text;
    }

    /**
     * Nothing beyond what onBindChatContent sets is bound here.
     */
    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {

    }
}
