package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.view.MyUserPhoto;

/**
 * A ranked user below the top three: rank, avatar, nickname, level and rice rolls. A user in
 * stealth shows as the mystery man.
 */
public class RankUserItem implements ItemBinder<RankUserEntity> {

    private final Context context;
    private UserRankListener listener;
    private TextView rankText;
    private MyUserPhoto userPhoto;
    private TextView nameText;
    private TextView levelText;
    private TextView ricerollText;

    public interface UserRankListener {
    }

    public RankUserItem(Context context) {
        this.context = context;
    }

    public void setListener(UserRankListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_rank_user_layout;
    }

    @Override
    public void onBindViews(View view) {
        rankText = view.findViewById(R.id.tv_rank_number);
        userPhoto = view.findViewById(R.id.iv_rank_user_photo);
        nameText = view.findViewById(R.id.tv_rank_user_name);
        levelText = view.findViewById(R.id.tv_rank_user_level);
        ricerollText = view.findViewById(R.id.tv_rank_user_riceroll);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(RankUserEntity entity, int position) {
        rankText.setText(entity.getRank() > 0 ? String.valueOf(entity.getRank()) : "");
        levelText.setText(String.valueOf(entity.getLevel()));
        ricerollText.setText(String.format(context.getString(R.string.rice_rank_count), entity.getRiceroll()));
        userPhoto.setIsVip(entity.getVip());
        if (entity.getList_stealth() == 1) {
            nameText.setText(R.string.mystery_man);
            Glide.clear(userPhoto);
            userPhoto.setImageResource(R.drawable.ic_mystery_man);
        } else {
            nameText.setText(entity.getNickname());
            AvatarLoader.load(context, entity.getLogourl(), userPhoto);
        }
    }
}
