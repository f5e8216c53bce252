/*
 * RecyclerView adapter for notification rows, each inflated from one layout and bound from the
 * entity's content data. A bound row shows an avatar, an optional thumbnail, an action label
 * chosen by type, optional reply text, a relative time and a nickname, and opens
 * TrendsDetailActivity when tapped. The list reference is held directly and swapped by
 * setNotifications, which redraws everything; a null list counts as empty.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.activity_new.TrendsDetailActivity;
import com.valvivio.video.bean.NotificationInfoEntity;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.TimeUtils;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NotificationInfoEntity> notifications;

    public NotificationAdapter(Context context, List<NotificationInfoEntity> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Stores the given list reference without copying it, then asks the view to rebind every row.
     */
    public void setNotifications(List<NotificationInfoEntity> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification_trends, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        // getContent() is dereferenced for every entry, so each notification must carry a content
        // object; only the data inside it may be null.
        final NotificationInfoEntity.ContentEntity.DataInfoEntity data = notifications.get(position).getContent().getData();
        final ReplyEntity reply = data != null ? data.getNotificationText() : null;
        // Both data and reply are required before anything is bound or made clickable; otherwise
        // the row is cleared.
        if (data != null && reply != null) {
            // A new listener is set on each bind because the row view is reused for other
            // positions; it captures this position's data and reply.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, TrendsDetailActivity.class);
                    i.putExtra("trends_tid", data.getTarget_id());
                    // putExtra accepts the reply only because ReplyEntity is Parcelable or
                    // Serializable; the detail screen receives it together with the trend id.
                    i.putExtra("reply_data", reply);
                    context.startActivity(i);
                }

            });
            AvatarLoader.load(context, data.getLogo(), viewHolder.ivUserPhoto);
            // With an empty graphic the thumbnail load is skipped and the view is cleared.
            if (!TextUtils.isEmpty(data.getGraphic())) {
                AvatarLoader.load(context, data.getGraphic(), viewHolder.ivThumb);
            } else {
                viewHolder.ivThumb.setImageDrawable(null);
            }
            // Types 1, 2 and 3 select the commented, replied and liked labels; any other type
            // leaves the label untouched.
            if (data.getType() == 1) {
                viewHolder.tvNickAction.setText(R.string.commented_on_you);
            } else if (data.getType() == 2) {
                viewHolder.tvNickAction.setText(R.string.replied_to_you);
            } else if (data.getType() == 3) {
                viewHolder.tvNickAction.setText(R.string.liked_you);
            }

            // Null or empty reply content hides the text view instead of leaving a blank line.
            if (!TextUtils.isEmpty(reply.getContent())) {
                viewHolder.tvReplies.setText(reply.getContent());
                viewHolder.tvReplies.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvReplies.setVisibility(View.GONE);
            }
            viewHolder.tvTime.setText(TimeUtils.formatRelative(context, data.getTime()));
            viewHolder.tvNickname.setText(data.getNickname());
        } else {
            // Removing the listener stops a reused row from opening whatever notification it
            // showed before.
            holder.itemView.setOnClickListener(null);
            viewHolder.ivUserPhoto.setImageDrawable(null);
            viewHolder.ivThumb.setImageDrawable(null);
            viewHolder.tvNickAction.setText("");
            viewHolder.tvReplies.setVisibility(View.GONE);
            viewHolder.tvTime.setText("");
            viewHolder.tvNickname.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return notifications != null ? notifications.size() : 0;
    }

    /**
     * Finds the six child views once per inflated row, so binding only has to set values.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView ivUserPhoto;
        private RoundedImageView ivThumb;
        private AppCompatTextView tvNickAction;
        private AppCompatTextView tvReplies;
        private AppCompatTextView tvTime;
        private AppCompatTextView tvNickname;

        public NotificationViewHolder(@NonNull View view) {
            super(view);
            ivUserPhoto = view.findViewById(R.id.iv_user_photo);
            ivThumb = view.findViewById(R.id.iv_thumb);
            tvNickAction = view.findViewById(R.id.tv_nick_action);
            tvReplies = view.findViewById(R.id.tv_replies);
            tvTime = view.findViewById(R.id.tv_time);
            tvNickname = view.findViewById(R.id.tv_nickname);
        }
    }
}
