/*
 * Binds the parts that every chat message row shares and leaves the message body to subclasses.
 * onBindData compares the sender id with the current user's new_imuser to pick the own or friend
 * layout, then fills in the relative send time. It shows send-state indicators on own messages
 * only, and loads the avatar from cached user info or requests a sync when none is found. Finally
 * it calls onBindChatContent with true for own messages and false otherwise; subclasses supply the
 * layout and the body binding.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.utils.TimeUtils;

public abstract class BaseMessageAdapterItem implements AdapterItem<ChatMessageEntity> {
    protected Context mContext;
    protected MessageRvAdapter.OnChatItemClickListener mOnChatItemClickListener;

    public BaseMessageAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        this.mContext = context;
        this.mOnChatItemClickListener = listener;

    }

    /**
     * Empty by default; all binding in this class happens in onBindData.
     */
    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {
    }

    @Override
    public void onBindData(final BaseViewHolder<ChatMessageEntity> holder, final ChatMessageEntity entity,
                           final int position) {
        String currentChatUser = YZBApplication.getCurrentUser().getNew_imuser();
        String chatTime = TimeUtils.formatRelative(holder.getContext(), entity.getMessage_send_time());
        // With an empty or null current user id, every message takes the friend branch.
        if (!TextUtils.isEmpty(currentChatUser) && currentChatUser.equals(entity.getSender_imuser())) {
            holder.setVisibility(R.id.ll_sender_layout, View.VISIBLE);
            holder.setVisibility(R.id.ll_friend_layout, View.GONE);
            holder.setText(R.id.tv_chat_time_self, chatTime);

            // When the send has not succeeded, exactly one of the spinner and the failure icon is
            // visible; on success both are hidden.
            if (entity.getSend_state() == ChatMessageEntity.STATE_SEND_SUCCESS) {
                holder.setVisibility(R.id.pb_send_message, View.INVISIBLE);
                holder.setVisibility(R.id.iv_send_state, View.INVISIBLE);
            } else if (entity.getSend_state() == ChatMessageEntity.STATE_SEND_FAILED) {
                holder.setVisibility(R.id.pb_send_message, View.INVISIBLE);
                holder.setVisibility(R.id.iv_send_state, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.pb_send_message, View.VISIBLE);
                holder.setVisibility(R.id.iv_send_state, View.INVISIBLE);
            }

            ChatUserEntity chatUserinfo = ChatUtil.getChatUserinfo(currentChatUser);
            if (chatUserinfo != null) {
                holder.setImageUrl(R.id.iv_sender_head, chatUserinfo.getLogourl(), R.drawable.somebody);
            } else {
                // When the user info is missing, no avatar is set on this pass; the sync is
                // started with the holder's context and the user id.
                ChatUtil.syncUserBaseInfo(holder.getContext(), currentChatUser, 8);
            }
            // true tells the subclass to bind the sender-side views.
            onBindChatContent(holder, entity, position, true);
        } else {
            holder.setVisibility(R.id.ll_sender_layout, View.GONE);
            holder.setVisibility(R.id.ll_friend_layout, View.VISIBLE);
            holder.setText(R.id.tv_chat_time_friend, chatTime);
            // The listener reports the adapter position captured at this bind, not the holder's
            // current position.
            holder.getView(R.id.iv_friend_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChatItemClickListener != null) {
                        mOnChatItemClickListener.onFriendHeadClick(position);
                    }
                }
            });
            ChatUserEntity chatUserinfo = ChatUtil.getChatUserinfo(entity.getSender_imuser());
            if (chatUserinfo != null) {
                holder.setImageUrl(R.id.iv_friend_head, chatUserinfo.getLogourl(), R.drawable.somebody);
            } else {
                ChatUtil.syncUserBaseInfo(holder.getContext(), entity.getSender_imuser(), 8);
            }
            onBindChatContent(holder, entity, position, false);
        }
    }

    /**
     * Implementations bind the body into the sender or friend views chosen by isSendMsg; the
     * surrounding layout, time and avatar are already set when this is called.
     */
    public abstract void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder, ChatMessageEntity entity, int position, boolean isSendMsg);
}
