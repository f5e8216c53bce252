/*
 * Shows message rows in a ListView with two layouts. Content type 2 is a follow notice with an
 * avatar, a name and a follow check box; the other types use a plain row with the stored user logo
 * and linkified text. getItemViewType tells the ListView which layout a position uses, so getView
 * only receives a convertView of the same layout and can reuse its MessageViewHolder. The follow
 * box keeps the row's DataEntity in its tag: its checked-change listener copies the state into
 * that entity, and its click listener sends the new state through FollowApi.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.NewMessageItemEntityArray;
import com.valvivio.video.net.FollowApi;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.TextLinkUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<NewMessageItemEntityArray.ItemsEntity> items;
    /**
     * Set through setUserLogo and shown on every type 0 row; setting it does not redraw the list.
     */
    private String userLogo;
    /**
     * Passed to TextLinkUtils for both link passes; it stays false when the one-argument
     * constructor is used.
     */
    private boolean linkable;

    public MessageAdapter(Context context) {
        this.context = context;
        items = new ArrayList<NewMessageItemEntityArray.ItemsEntity>();
    }

    public MessageAdapter(Context context, boolean linkable) {
        this.context = context;
        items = new ArrayList<NewMessageItemEntityArray.ItemsEntity>();
        this.linkable = linkable;
    }

    /**
     * Replaces the list reference and redraws at once; the list must not be null, since getCount
     * calls size on it.
     */
    public void setItems(List<NewMessageItemEntityArray.ItemsEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay in 0 to getViewTypeCount() - 1: content type 2 maps to 1 and every other
        // content type maps to 0.
        return items.get(position).getContent().getType() == 2 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewMessageItemEntityArray.ItemsEntity entity = items.get(position);
        int type = entity.getContent().getType();

        MessageViewHolder viewHolder;
        View view;
        if (convertView == null) {
            if (type == 2) {
                view = LayoutInflater.from(context).inflate(R.layout.item_message_follow, parent, false);
                viewHolder = new MessageViewHolder();
                viewHolder.avatar = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
                viewHolder.content = (TextView) view.findViewById(R.id.msg_title_tv);
                viewHolder.dateTime = (TextView) view.findViewById(R.id.msg_date_time_tv);
                viewHolder.followBox = (CheckBox) view.findViewById(R.id.msg_follow_cb);
                // Set once per inflated box. It reads the entity from the tag when the change
                // happens, so it follows whichever row the box is currently bound to.
                viewHolder.followBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity dataEntity = (NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity) buttonView.getTag();
                        if (dataEntity != null) {
                            dataEntity.setSelected(isChecked);
                        }
                    }
                });
                view.setTag(viewHolder);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
                viewHolder = new MessageViewHolder();
                viewHolder.logo = ((ImageView) view.findViewById(R.id.user_logo_iv));
                viewHolder.content = ((TextView) view.findViewById(R.id.msg_content_tv));
                viewHolder.dateTime = ((TextView) view.findViewById(R.id.msg_date_time_tv));
                view.setTag(viewHolder);
            }
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
            view = convertView;
        }

        if (entity.getContent().getType() == 2) {
            // Declared final so the click listeners below can capture it.
            final NewMessageItemEntityArray.ItemsEntity.ContentEntity.DataEntity item = entity.getContent().getData();
            AvatarLoader.load(context, item.getLogourl(), viewHolder.avatar);
            viewHolder.avatar.getRoundImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AvatarLoader.openUserPage(context, item.getName());
                }
            });
            viewHolder.avatar.setIsVip(item.getVip());
            String msg = AvatarLoader.getDisplayName(context, item.getName(), item.getNickname());
            viewHolder.content.setText(msg);
            viewHolder.dateTime.setText(TimeUtils.formatDate(entity.getTime(), "MM/dd HH:mm"));
            // Copied into a final local so the anonymous click listener can read the box.
            final MessageViewHolder finalViewHolder = viewHolder;
            // Must come before setChecked: setChecked fires the checked-change listener, which
            // writes into the tagged entity, so with the old tag still set it would change the
            // previous row's entity. This also means a followed row (isfollow 1) gets its entity
            // marked selected.
            viewHolder.followBox.setTag(item);
            if(entity.getIsfollow() != 1){  //已经关注 就不用再判断是否选中了
                viewHolder.followBox.setChecked(item.isSelected());
            }else{
                viewHolder.followBox.setChecked(true);
            }
            // Tapping a CompoundButton toggles it before the click listener runs, so isChecked is
            // the state after the tap; e.g. tapping an unchecked box sends true.
            viewHolder.followBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean isChecked = finalViewHolder.followBox.isChecked();
                    FollowApi.setFollow(context, item.getName(), isChecked, v);
                }
            });
        } else if (entity.getContent().getType() == 0) {
            AvatarLoader.load(context, userLogo, viewHolder.logo);
            viewHolder.dateTime.setText(TimeUtils.formatDate(entity.getTime(), "MM/dd HH:mm"));
            if (entity.getContent().getData() != null) {
                String text = entity.getContent().getData().getText();
                // Builds links from the raw text first, then adds further links to that result.
                CharSequence charSequence = TextLinkUtils.buildLinkText(context, text,linkable);
                charSequence = TextLinkUtils.addLinks(context, charSequence,linkable);
                // Links only respond to taps with LinkMovementMethod, so it is set only when the
                // text is a non-empty Spannable.
                if (!TextUtils.isEmpty(charSequence) && charSequence instanceof Spannable) {
                    viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.content.setText(charSequence);
                } else {
                    viewHolder.content.setText(charSequence);
                }
            } else {
                viewHolder.content.setText("");
            }
        }

        // Returning true consumes every long press on the content text, so no default long-click
        // handling runs.
        viewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isLinkable = linkable;
                return true;
            }
        });

        return view;
    }

    private class MessageViewHolder {
        MyUserPhoto avatar;
        ImageView logo;
        TextView content;
        TextView dateTime;
        CheckBox followBox;
    }
}
