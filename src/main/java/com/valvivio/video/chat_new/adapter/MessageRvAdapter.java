package com.valvivio.video.chat_new.adapter;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.items.MessageImageAdapterItem;
import com.valvivio.video.chat_new.items.MessageNotSurpportItem;
import com.valvivio.video.chat_new.items.MessageRedPackAdapterItem;
import com.valvivio.video.chat_new.items.MessageSoloInviteAdapterItem;
import com.valvivio.video.chat_new.items.MessageTextAdapterItem;
import com.valvivio.video.chat_new.items.MessageVideoAdapterItem;

/**
 * The messages of one conversation; each row is bound by the item of its content type.
 */
public class MessageRvAdapter extends BaseAdapter2<ChatMessageEntity> {
    private static final int TYPE_NOT_SUPPORTED = -1;
    private OnChatItemClickListener mOnChatItemClickListener;

    public MessageRvAdapter(Context context) {
        super(context);
    }

    public void setOnChatItemClickListener(OnChatItemClickListener listener) {
        this.mOnChatItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            return Integer.parseInt(getList().get(position).getMessage_content_type());
        } catch (NumberFormatException e) {
            return TYPE_NOT_SUPPORTED;
        }
    }

    @Override
    protected AdapterItem<ChatMessageEntity> getAdaperItem(int type) {
        switch (String.valueOf(type)) {
            case ChatMessageEntity.MSG_CONTENT_TYPE_TEXT:
                return new MessageTextAdapterItem(mContext, mOnChatItemClickListener);
            case ChatMessageEntity.MSG_CONTENT_TYPE_IMG:
                return new MessageImageAdapterItem(mContext, mOnChatItemClickListener);
            case ChatMessageEntity.MSG_CONTENT_TYPE_RED_ENVELOP:
                return new MessageRedPackAdapterItem(mContext, mOnChatItemClickListener);
            case ChatMessageEntity.MSG_CONTENT_TYPE_SOLO:
                return new MessageSoloInviteAdapterItem(mContext, mOnChatItemClickListener);
            case ChatMessageEntity.MSG_CONTENT_TYPE_VIDEO:
                return new MessageVideoAdapterItem(mContext, mOnChatItemClickListener);
            default:
                return new MessageNotSurpportItem(mContext, mOnChatItemClickListener);
        }
    }

    public interface OnChatItemClickListener {

        void onMessageLongClick(int position);

        void onFriendHeadClick(int position);
    }
}
