/*
 * Binds red-envelope messages by parsing the body into a ChatRedDevelopEntity and attaching tap
 * handlers that open a RedEnvelopInfoDialog for it. Own messages use the dialog's three-argument
 * form with true and also forward long presses to the listener. Friend messages use the
 * two-argument form and have no long-press handler.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatRedDevelopEntity;
import com.valvivio.video.dialog.RedEnvelopInfoDialog;
import com.valvivio.video.utils.JsonUtils;

public class MessageRedPackAdapterItem extends BaseMessageAdapterItem {

    public MessageRedPackAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder, ChatMessageEntity entity, final int position, boolean isSelf) {
        // Parsed once per bind and captured by the handlers, so a tap shows the content as it was
        // when the row was bound.
        final ChatRedDevelopEntity redDevelopEntity = JsonUtils.fromJson(entity.getMessage_content(),
                ChatRedDevelopEntity.class);
        if (isSelf) {
            View view = holder.getView(R.id.chat_red_pack_by_self);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is created for every tap.
                    new RedEnvelopInfoDialog(mContext, redDevelopEntity, true).show();
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onMessageLongClick(position);
                    }
                    // Returning true consumes the long press, so no tap dialog follows it.
                    return true;
                }
            });
        } else {
            holder.getView(R.id.chat_red_pack_by_friend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RedEnvelopInfoDialog(mContext, redDevelopEntity).show();
                }
            });
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_red_envelop;
    }

    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {
    }
}
