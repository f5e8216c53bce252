package com.valvivio.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of recommended users to follow. A tap checks or unchecks a user and then calls the
 * change listener; getSelectedNames() gives the checked users' names joined by commas.
 */
public class AttentionGridAdapter extends BaseAdapter {

    private final Context context;
    private final View.OnClickListener onCheckChangedListener;
    private List<AttentionEntity> users = new ArrayList<>();

    public AttentionGridAdapter(Context context, View.OnClickListener onCheckChangedListener) {
        this.context = context;
        this.onCheckChangedListener = onCheckChangedListener;
    }

    public void setData(List<AttentionEntity> data) {
        users = data == null ? new ArrayList<AttentionEntity>() : data;
        notifyDataSetChanged();
    }

    public String getSelectedNames() {
        List<String> names = new ArrayList<>();
        for (AttentionEntity user : users) {
            if (user.isCheck()) {
                names.add(user.getName());
            }
        }
        return TextUtils.join(",", names);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public AttentionEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_grid_layout, parent, false);
        }
        final AttentionEntity user = users.get(position);
        MyUserPhoto photo = convertView.findViewById(R.id.iv_attention_photo);
        final ImageView checkView = convertView.findViewById(R.id.iv_attention_check);
        TextView nameText = convertView.findViewById(R.id.tv_attention_name);
        Glide.with(context).load(user.getLogourl()).placeholder(R.drawable.somebody).into(photo);
        nameText.setText(user.getNickname());
        showCheck(checkView, user.isCheck());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user.setCheck(!user.isCheck());
                showCheck(checkView, user.isCheck());
                if (onCheckChangedListener != null) {
                    onCheckChangedListener.onClick(v);
                }
            }
        });
        return convertView;
    }

    private static void showCheck(ImageView checkView, boolean checked) {
        checkView.setImageResource(checked ? android.R.drawable.checkbox_on_background
                : android.R.drawable.checkbox_off_background);
    }
}
