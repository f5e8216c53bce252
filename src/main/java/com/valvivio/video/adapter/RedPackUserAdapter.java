package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.bean.socket.ChatRedPackUserEntity;

import java.util.List;

/**
 * Who took how much of a red pack: avatar, nickname and amount; the luckiest taker is marked.
 */
public class RedPackUserAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChatRedPackUserEntity> users;

    public RedPackUserAdapter(Context context, List<ChatRedPackUserEntity> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public ChatRedPackUserEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_avatar_text_row, parent, false);
        }
        ChatRedPackUserEntity user = users.get(position);
        ImageView avatar = convertView.findViewById(R.id.iv_row_avatar);
        Glide.with(context).load(user.getUlg()).placeholder(R.drawable.somebody).into(avatar);
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(user.getUnk());
        TextView amountText = convertView.findViewById(R.id.tv_row_action);
        amountText.setVisibility(View.VISIBLE);
        amountText.setText(String.valueOf(user.getJe()));
        ((TextView) convertView.findViewById(R.id.tv_row_subtitle)).setText(user.getZj() == 1 ? "\u2605" : "");
        return convertView;
    }
}
