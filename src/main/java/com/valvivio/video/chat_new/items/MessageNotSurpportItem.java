/*
 * Ignores the message body and puts the not-supported text resource into the sender or friend
 * content view, chosen by the flag the base class passes, inside a dedicated not-supported layout.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;

import com.miteto.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

public class MessageNotSurpportItem extends BaseMessageAdapterItem {

    public MessageNotSurpportItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder, ChatMessageEntity entity, int position, boolean isSendMsg) {
        String sender = holder.getContext().getString(R.string.txt_message_not_support);
        if (isSendMsg) {
            holder.setText(R.id.iv_sender_content, sender);
        } else {
            holder.setText(R.id.iv_friend_content, sender);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_not_surpport;
    }

    /**
     * Replaces the base no-op with another no-op.
     */
    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {
    }
}
