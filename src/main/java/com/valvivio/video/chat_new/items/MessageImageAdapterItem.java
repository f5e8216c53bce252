/*
 * Shows image messages by parsing the JSON body into a ChatMediaEntity; nothing is bound when
 * parsing yields null. Own images get the local file path first, when there is one, then the
 * remote URL with a placeholder, and long presses are forwarded to the listener. Friend images
 * load only the URL. A tap on either side opens the full-screen viewer with the URL, but only when
 * the hosting context is a SingleChatActivity.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miteto.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.activity.ChatDisplayImageActivity;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.utils.JsonUtils;

public class MessageImageAdapterItem extends BaseMessageAdapterItem {

    public MessageImageAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder, ChatMessageEntity entity, final int position, boolean isSelf) {
        // Parsing is repeated on every bind.
        final ChatMediaEntity mediaEntity = JsonUtils.fromJson(entity.getMessage_content(), ChatMediaEntity.class);
        if (mediaEntity != null) {
            View.OnClickListener imageClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In any other host the tap does nothing.
                    if (mContext instanceof SingleChatActivity) {
                        Intent intent = new Intent(mContext, ChatDisplayImageActivity.class);
                        intent.putExtra("key_path", mediaEntity.getUrl());
                        mContext.startActivity(intent);
                    }
                }
            };
            if (isSelf) {
                // The local path and the URL are both applied to the same view, with the path
                // first.
                if (!TextUtils.isEmpty(mediaEntity.getFilePath())) {
                    holder.setImagePath(R.id.iv_sender_content, mediaEntity.getFilePath());
                }
                holder.setImageUrl(R.id.iv_sender_content, mediaEntity.getUrl(), R.drawable.somebody);
                ImageView senderImageView = (ImageView) holder.getView(R.id.iv_sender_content);
                senderImageView.setOnClickListener(imageClickListener);
                senderImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnChatItemClickListener != null) {
                            mOnChatItemClickListener.onMessageLongClick(position);
                        }
                        // Returning true consumes the long press, so the tap listener does not
                        // also open the viewer.
                        return true;
                    }
                });
            } else {
                holder.setImageUrl(R.id.iv_friend_content, mediaEntity.getUrl(), R.drawable.somebody);
                holder.getView(R.id.iv_friend_content).setOnClickListener(imageClickListener);
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_type_image;
    }
}
