/*
 * Fills one row of a message list that mixes system message groups
 * (NewMessageGroupEntityArray.MessageEntity) and private chat letters (PrivateLetter). onBindView
 * wraps the row in a ViewHolder stored in a shared field, and onBindData then writes into it, so
 * the two must run in that order for each row. Group rows turn the swipe menu off and show a
 * title, content chosen by type, a date and an unread badge. Letter rows turn the swipe menu on,
 * look up the cached chat user and the room's last message, and summarize content by its type
 * code. Items of any other class leave the row as it was.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.MessageFollowUser;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.bean.chat.PrivateLetter;
import com.valvivio.video.chat_new.ChatRoomUtil;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.greendao.ChatUserEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.TimeUtils;

public class MessageAdapterItem implements AdapterItem<Object> {
    @Override
    public int getLayoutRes() {
        return R.layout.item_message_layout;
    }

    ViewHolder holder = null;
    private Context context;
    private SwipeRecyclerView recyclerView;

    public MessageAdapterItem(Context context, SwipeRecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> viewHolder) {
        holder = new ViewHolder(viewHolder.itemView);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> viewHolder, Object item, int position) {
        if (item instanceof NewMessageGroupEntityArray.MessageEntity) {
            // Swipe menus are enabled per adapter position, so every bind sets the flag again for
            // the position it fills.
            recyclerView.setSwipeItemMenuEnabled(position, false);
            NewMessageGroupEntityArray.MessageEntity message = (NewMessageGroupEntityArray.MessageEntity) item;
            AvatarLoader.load(context, message.getIcon(), holder.ivMessagePhoto);
            holder.tvMessageTitle.setText(message.getTitle());
            // Types 0, 3, 4 and 5 show the latest entry's text, and type 1 shows the sender's
            // display name. Any other type leaves the content text untouched.
            if (message.getType() == 0 || message.getType() == 3 || message.getType() == 4 || message.getType() == 5) {
                if (message.getLastest_content() != null && message.getLastest_content().getData() != null) {
                    holder.tvMessageContent.setText(message.getLastest_content().getData().getText());
                } else {
                    holder.tvMessageContent.setText("");
                }
            } else if (message.getType() == 1) {
                MessageFollowUser user = message.getLastest_content() != null ? message.getLastest_content().getData() : null;
                if (user != null) {
                    holder.tvMessageContent.setText(AvatarLoader.getDisplayName(context, user.getName(), user.getNickname()));
                } else {
                    holder.tvMessageContent.setText("");
                }
            }
            // Clears all compound drawables from the content view.
            holder.tvMessageContent.setCompoundDrawables(null, null, null, null);
            holder.tvMessageTime.setText(TimeUtils.formatDate(message.getUpdate_time(), "yy-MM-dd"));
            // Badge rule: zero or fewer unread hides it; 1 to 99 shows the number (42 gives "42");
            // anything above, such as 150, shows "99+".
            if (message.getUnread() > 0) {
                String showNum = "";
                if (message.getUnread() > 99) {
                    showNum = "99+";
                } else {
                    // Appending the int to the empty string turns the count into its decimal text.
                    showNum += message.getUnread();
                }
                holder.tvMessageCount.setText(showNum);
                holder.tvMessageCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvMessageCount.setVisibility(View.GONE);
            }

        } else if (item instanceof PrivateLetter) {
            recyclerView.setSwipeItemMenuEnabled(position, true);
            PrivateLetter privateLetter = (PrivateLetter) item;
            // The time is written before the lookup below may replace the letter's message time,
            // so it shows the value the letter held on entry.
            holder.tvMessageTime.setText(TimeUtils.formatRelative(context, privateLetter.getMessageTime()));
            ChatUserEntity chatUserEntity = ChatUtil.getChatUserinfo(privateLetter.getImUser());
            // Name and avatar are shown only when the cached user has both a logo url and a
            // nickname. Otherwise the row gets a placeholder image and an empty title, and
            // syncUserBaseInfo is asked to fetch the user.
            if (chatUserEntity != null && !TextUtils.isEmpty(chatUserEntity.getLogourl()) &&
                    !TextUtils.isEmpty(chatUserEntity.getNickname())) {
                // The avatar comes from the letter itself, not from the cached user's logo url.
                AvatarLoader.load(context, privateLetter.getAvatar(), holder.ivMessagePhoto);
                holder.tvMessageTitle.setText(chatUserEntity.getNickname());
            } else {
                holder.ivMessagePhoto.setImageResource(R.drawable.somebody);
                holder.tvMessageTitle.setText("");
                ChatUtil.syncUserBaseInfo(context, privateLetter.getImUser(), 9);
            }
            int readerMessageSize = privateLetter.getUnReadMessageCount();
            boolean isHideUnRead = false;
            boolean isEmptyContent = false;
            // Same badge rule as for groups. A positive count also skips the last-message lookup
            // below.
            if (readerMessageSize > 0) {
                String showNum = "";
                if (readerMessageSize > 99) {
                    showNum = "99+";
                } else {
                    showNum += readerMessageSize;
                }
                holder.tvMessageCount.setText(showNum);
                holder.tvMessageCount.setVisibility(View.VISIBLE);
                isHideUnRead = true;
            } else {
                holder.tvMessageCount.setVisibility(View.GONE);
            }

            // Only when there is nothing unread is the room found or created, and its last message
            // read. With unread messages the letter's own content fields are shown as they are.
            if (!isHideUnRead) {
                ChatMessageEntity lastMessageEntity = ChatUtil.getLastMessageFromRoom(ChatRoomUtil.
                        createOrQueryRoom(privateLetter));
                if (lastMessageEntity != null) {
                    // Copies five fields of the last message into the list item, so the item
                    // itself changes on bind.
                    privateLetter.setMessageContent(lastMessageEntity.getMessage_content());
                    privateLetter.setMessageContentType(lastMessageEntity.getMessage_content_type());
                    privateLetter.setMessageType(lastMessageEntity.getMessage_type());
                    privateLetter.setMessageTime(lastMessageEntity.getMessage_send_time());
                    privateLetter.setMessageId(lastMessageEntity.getServer_id());
                } else {
                    // A room with no messages shows empty content.
                    isEmptyContent = true;
                }
            }
            // Content type codes map as follows: "2", "3", "1" and "4" show fixed string
            // resources, and "0" shows the raw text. Any other value, null included, shows the
            // not-supported text, since each comparison calls equals on the literal.
            if (isEmptyContent) {
                holder.tvMessageContent.setText("");
            } else if ("2".equals(privateLetter.getMessageContentType())) {
                holder.tvMessageContent.setText(R.string.red_pack_new);
            } else if ("3".equals(privateLetter.getMessageContentType())) {
                holder.tvMessageContent.setText(R.string.private_solo);

            } else if ("1".equals(privateLetter.getMessageContentType())) {
                holder.tvMessageContent.setText(R.string.private_img);
            } else if ("4".equals(privateLetter.getMessageContentType())) {
                holder.tvMessageContent.setText(R.string.private_video);
            } else if ("0".equals(privateLetter.getMessageContentType())) {
                holder.tvMessageContent.setText(privateLetter.getMessageContent());
            } else {
                holder.tvMessageContent.setText(context.getString(R.string.txt_not_support));
            }
        }
    }

    class ViewHolder {
        @BindView(R.id.iv_message_photo)
        RoundedImageView ivMessagePhoto;
        @BindView(R.id.tv_message_title)
        AppCompatTextView tvMessageTitle;
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.tv_message_content)
        TextView tvMessageContent;
        @BindView(R.id.tv_message_count)
        TextView tvMessageCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
