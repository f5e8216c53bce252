/*
 * Binds one of the top three rows of a rice-roll contribution ranking. rankType, fixed at
 * construction, picks the medal image and which of the three decoration frames is visible. Each
 * bindItem fills the name, contribution amount, avatar, gender and badge views from a
 * RankUserEntity. Stealth users appear as the mystery man with a local image, and spike button
 * taps go to the RankItemListener.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.RankAdapter;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.view.MyUserPhoto;

public class RiceRankItem implements ItemBinder {

    private ImageView rankImage;
    private TextView contributorName;
    private MyUserPhoto contributorPhoto;
    private TextView levelText;
    private ImageView vipLevelIcon;
    private ImageView authorIcon;
    private ImageView nobleIcon;
    private TextView genderText;
    private TextView contributeText;
    private TextView contributeValue;
    private FrameLayout decorate1;
    private FrameLayout decorate2;
    private FrameLayout decorate3;
    private TextView spikeButton;

    private Context context;
    private Object rankType;

    private RankItemListener listener;

    public void setListener(RankItemListener listener) {
        this.listener = listener;
    }

    public interface RankItemListener {
        void onSpikeClick(RankUserEntity user);
    }

    public RiceRankItem(Context context, Object type) {
        this.context = context;
        this.rankType = type;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_rice_roll_contributor_front;
    }

    @Override
    public void onBindViews(View view) {
        decorate1 = (FrameLayout) view.findViewById(R.id.fl_decorate_1);
        decorate2 = (FrameLayout) view.findViewById(R.id.fl_decorate_2);
        decorate3 = (FrameLayout) view.findViewById(R.id.fl_decorate_3);
        rankImage = (ImageView) view.findViewById(R.id.ranking_iv);
        contributorName = (TextView) view.findViewById(R.id.contributor_tv);
        genderText = (TextView) view.findViewById(R.id.user_gender_tv);
        contributeValue = (TextView) view.findViewById(R.id.contribute_value);
        contributorPhoto = (MyUserPhoto) view.findViewById(R.id.contribute_photo);
        levelText = (TextView) view.findViewById(R.id.user_level_tv);
        vipLevelIcon = (ImageView) view.findViewById(R.id.user_vip_level_iv);
        authorIcon = (ImageView) view.findViewById(R.id.user_vip_author_iv);
        nobleIcon = (ImageView) view.findViewById(R.id.user_vip_noble_iv);
        contributeText = (TextView) view.findViewById(R.id.contribute_tv);
        spikeButton = (TextView) view.findViewById(R.id.spikeItem);
    }

    @Override
    public void onSetViews() {

    }


    @Override
    public void onUpdateViews(Object model, int position) {
        bindItem((RankUserEntity) model, position);
    }

    public void bindItem(final RankUserEntity entity, int position) {
        //排行榜图标
        if (rankType == RankAdapter.TYPE_FIRST) {
            rankImage.setImageResource(R.drawable.icon_con_rank_first);
            decorate1.setVisibility(View.VISIBLE);
            decorate2.setVisibility(View.GONE);
            decorate3.setVisibility(View.GONE);
        } else if (rankType == RankAdapter.TYPE_SECOND) {

            rankImage.setImageResource(R.drawable.icon_con_rank_second);
            decorate1.setVisibility(View.GONE);
            decorate2.setVisibility(View.VISIBLE);
            decorate3.setVisibility(View.GONE);
        } else if (rankType == RankAdapter.TYPE_THIRD) {

            rankImage.setImageResource(R.drawable.icon_con_rank_third);
            decorate1.setVisibility(View.GONE);
            decorate2.setVisibility(View.GONE);
            decorate3.setVisibility(View.VISIBLE);
        }

        //贡献者昵称
        contributorName.setText(entity.getNickname());
        //贡献的米数
        contributeValue.setText(entity.getRiceroll() + "");
        contributeText.setText(String.format(context.getString(R.string.rice_rank_count), entity.getRiceroll()));
        //贡献者头像
        contributorPhoto.setIsVip(entity.getVip());
        //贡献者性别
        AvatarLoader.setGenderAge(genderText, entity.getGender(), "");
        //用户等级
        AvatarLoader.setLevel(levelText, 1, entity.getLevel());
        //贡献者vip
        AvatarLoader.setLevel(vipLevelIcon, 2, entity.getVip_level());
        //是否展示主播认证
        authorIcon.setVisibility(View.GONE);
        //贡献者贵族等级
        Drawable drawable = AvatarLoader.getLevelDrawable(context, 5, entity.getNoble_level());
        // The noble badge comes from getLevelDrawable with code 5, the same code CommentItem uses
        // for its noble badge.
        nobleIcon.setImageDrawable(drawable);

        // This replaces the text that setLevel put on levelText with the bare level number.
        levelText.setText(entity.getLevel() + "");
        //贡献者头像
        if (entity.getList_stealth() == 1) {
            contributorName.setText(R.string.mystery_man);
            // Glide.clear cancels any pending load into this reused view, so a late avatar load
            // cannot replace the mystery image.
            Glide.clear(contributorPhoto);
            contributorPhoto.setImageResource(R.drawable.ic_mystery_man);
        } else {
            AvatarLoader.load(context, entity.getLogourl(), contributorPhoto);
        }
        // Without a listener (RankAdapter sets none) a tap on the spike button does nothing.
        spikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpikeClick(entity);
                }
            }
        });
    }

}
