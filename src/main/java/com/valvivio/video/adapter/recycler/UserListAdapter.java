package com.valvivio.video.adapter.recycler;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * A list of users (fans, followed users, search results...): avatar, nickname and signature. The
 * type names the list; every type shows the same row.
 */
public class UserListAdapter extends RankBaseAdapter<UserEntity> {

    public static final int TYPE_FANS = 1;
    public static final int TYPE_FOLLOWERS = 2;

    public UserListAdapter(List<UserEntity> users, int type) {
        super(users);
    }

    @NonNull
    @Override
    public ItemBinder<UserEntity> getItemView(Object viewType) {
        return new UserItem();
    }

    /**
     * One user row.
     */
    public static class UserItem implements ItemBinder<UserEntity> {
        private MyUserPhoto photo;
        private TextView nameText;
        private TextView signatureText;

        @Override
        public int getLayoutResId() {
            return R.layout.item_user_row_layout;
        }

        @Override
        public void onBindViews(View view) {
            photo = view.findViewById(R.id.iv_user_row_photo);
            nameText = view.findViewById(R.id.tv_user_row_name);
            signatureText = view.findViewById(R.id.tv_user_row_signature);
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(UserEntity user, int position) {
            Glide.with(photo.getContext()).load(user.getLogourl()).placeholder(R.drawable.somebody).into(photo);
            photo.setIsVip(user.getVip());
            nameText.setText(user.getNickname());
            signatureText.setText(user.getSignature());
        }
    }
}
