/*
 * Renders a video chat message. The message content is parsed from JSON into a media entity that
 * carries a remote URL and an optional local file path. The matching image view shows the local
 * preview, plus a thumbnail built from the URL on a background thread, and a tap opens the player
 * screen with that URL. Only the sender side gets a long press, which reports the position to the
 * shared listener. A view tag keyed by iv_sender_content holds the URL, so a thumbnail that
 * finishes late never lands on a row that has since been rebound.
 */
package com.valvivio.video.chat_new.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.miteto.R;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.activity.ChatDisplayVideoActivity;
import com.valvivio.video.chat_new.SingleChatActivity;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatMediaEntity;
import com.valvivio.video.utils.BitmapUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.BackgroundExecutor;

public class MessageVideoAdapterItem extends BaseMessageAdapterItem {

    public MessageVideoAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        super(context, listener);
    }

    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder, ChatMessageEntity chatMessageEntity, final int position, boolean isSender) {
        // When JsonUtils yields null, the method returns before any view content or listener is
        // set by this call.
        final ChatMediaEntity mediaEntity = JsonUtils.fromJson(chatMessageEntity.getMessage_content(), ChatMediaEntity.class);
        if (mediaEntity == null) {
            return;
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player opens only when the item's context is a SingleChatActivity; in any
                // other context the tap does nothing. The URL travels under the extra "key_path".
                if (mContext instanceof SingleChatActivity) {
                    Intent intent = new Intent(mContext, ChatDisplayVideoActivity.class);
                    intent.putExtra("key_path", mediaEntity.getUrl());
                    mContext.startActivity(intent);
                }
            }
        };
        if (isSender) {
            // The local file is shown first when a path exists; the thumbnail built from the URL
            // may replace it once it is ready.
            if (!TextUtils.isEmpty(mediaEntity.getFilePath())) {
                holder.loadImage(R.id.iv_sender_content, mediaEntity.getFilePath());
            }
            ImageView senderView = (ImageView) holder.getView(R.id.iv_sender_content);
            senderView.setOnClickListener(onClickListener);
            loadFisrtTimeImage(mediaEntity.getUrl(), senderView);
            senderView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnChatItemClickListener.onMessageLongClick(position);
                    return true;
                }
            });
        } else {
            // The friend side gets a click listener but no long-press listener here.
            ImageView friendImageView = (ImageView) holder.getView(R.id.iv_friend_content);
            friendImageView.setOnClickListener(onClickListener);
            loadFisrtTimeImage(mediaEntity.getUrl(), friendImageView);
        }
    }

    /**
     * The URL is tagged on the view on the calling thread before the background work starts. The
     * MINI_KIND thumbnail is then extracted off the UI thread. It is posted back only when it is
     * non-null and the context is an Activity.
     */
    private void loadFisrtTimeImage(final String url, final ImageView imageView) {
        imageView.setTag(R.id.iv_sender_content, url);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null && mContext instanceof Activity) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a row is bound with URL A, then recycled and rebound with
                            // URL B before A's thumbnail finishes. The tag now reads B, so A's
                            // bitmap is dropped.
                            if (TextUtils.equals(url, (String) imageView.getTag(R.id.iv_sender_content))) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        // Both sides use this single video layout.
        return R.layout.chat_item_send_msg_type_video;
    }
}
