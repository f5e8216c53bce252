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
import com.valvivio.video.bean.user.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchors of one discover category (new, recommended, hot or in the city), one row each:
 * avatar, nickname and signature. setUsers takes the four categories; the lists given are shown
 * one after another and the null ones are left out.
 */
public class AnchorAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserEntity> users = new ArrayList<>();

    public AnchorAdapter(Context context, int columns) {
        this.context = context;
    }

    public void setUsers(List<UserEntity> newUsers, List<UserEntity> recommendUsers, List<UserEntity> hotUsers,
                         List<UserEntity> cityUsers) {
        users.clear();
        for (List<UserEntity> list : new List[]{newUsers, recommendUsers, hotUsers, cityUsers}) {
            if (list != null) {
                users.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserEntity getItem(int position) {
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
        UserEntity user = users.get(position);
        ImageView avatar = convertView.findViewById(R.id.iv_row_avatar);
        Glide.with(context).load(user.getLogourl()).placeholder(R.drawable.somebody).into(avatar);
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(user.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_row_subtitle)).setText(user.getSignature());
        return convertView;
    }
}
