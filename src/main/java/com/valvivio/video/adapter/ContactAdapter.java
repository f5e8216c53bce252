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
import com.valvivio.video.bean.user.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts sorted by their index letter. The first contact of each letter shows the letter
 * above it; getPositionForSection finds the first contact of a letter for the side bar.
 */
public class ContactAdapter extends BaseAdapter {

    private final Context context;
    private final List<UserEntity> users = new ArrayList<>();

    public ContactAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserEntity> data) {
        users.clear();
        if (data != null) {
            users.addAll(data);
        }
    }

    public void clear() {
        users.clear();
    }

    /**
     * The position of the first contact whose index letter is section, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < users.size(); i++) {
            String letter = users.get(i).getSortLetter();
            if (!TextUtils.isEmpty(letter) && Character.toUpperCase(letter.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_layout, parent, false);
        }
        UserEntity user = users.get(position);
        TextView letterText = convertView.findViewById(R.id.letter_tv);
        ImageView photo = convertView.findViewById(R.id.my_user_photo);
        TextView nameText = convertView.findViewById(R.id.tv_user_name);
        String letter = user.getSortLetter();
        boolean firstOfSection = position == 0 || !TextUtils.equals(letter, users.get(position - 1).getSortLetter());
        letterText.setText(letter);
        letterText.setVisibility(firstOfSection && !TextUtils.isEmpty(letter) ? View.VISIBLE : View.GONE);
        Glide.with(context).load(user.getLogourl()).placeholder(R.drawable.somebody).into(photo);
        nameText.setText(TextUtils.isEmpty(user.getNickname()) ? user.getContact_name() : user.getNickname());
        return convertView;
    }
}
