/*
 * Renders one nearby user as a row with an avatar, nickname, gender and age label and distance,
 * plus two actions. onBindView creates and stores the id-bound ViewHolder; onBindData casts the
 * data to NearByUsersEntity and calls bindPerson, which writes to that stored holder, so the two
 * must run in that order on the same instance. Tapping the row opens the profile screen and
 * tapping the chat icon opens a chat; both use the entity's name and the context captured at bind
 * time.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.NearByUsersEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DistanceUtils;

public class NearByPeopleAdapterItem implements AdapterItem {

    private Context context;
    /**
     * Overwritten by each onBindView and read by bindPerson.
     */
    ViewHolder holder;

    @Override
    public void onBindData(BaseViewHolder holder, Object data, int position) {
        final NearByUsersEntity userEntity = (NearByUsersEntity) data;
        bindPerson((BaseViewHolder<NearByUsersEntity>) holder, userEntity, position);
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        this.holder = new ViewHolder((holder.itemView));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_nearyby_people_layout;
    }

    static class ViewHolder {
        @BindView(R.id.iv_user_photo)
        RoundedImageView iv_thumb;
        @BindView(R.id.tv_user_nickname)
        AppCompatTextView tvNick;
        @BindView(R.id.tv_gender)
        AppCompatTextView tvGender;
        @BindView(R.id.tv_user_distance)
        AppCompatTextView tvDistance;
        @BindView(R.id.iv_private_chat)
        AppCompatImageView ivChat;
        @BindView(R.id.people_layout)
        RelativeLayout itemLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void bindPerson(BaseViewHolder<NearByUsersEntity> holder, final NearByUsersEntity entity, int position) {
        // A null entity hides the row and skips all binding.
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        context = holder.getContext();
        AvatarLoader.load(holder.getContext(), entity.getLogourl(), this.holder.iv_thumb);
        this.holder.tvNick.setText(entity.getNickname());
        // The whole row opens UserCenterActivity with the entity's name as extra_user_id.
        this.holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserCenterActivity.class);
                intent.putExtra("extra_user_id", entity.getName());
                context.startActivity(intent);
            }
        });
        this.holder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat icon opens a chat room using the same name value that the profile
                // screen receives.
                ChatUtil.openChatRoomByNumber(context, entity.getName());
            }
        });
        // The location text is joined directly to the formatted distance, with no separator.
        this.holder.tvDistance.setText(entity.getLocation() + DistanceUtils.formatDistance(entity.getDistance()));
        AvatarLoader.setGenderAge(this.holder.tvGender, entity.getGender(), "");
    }
}
