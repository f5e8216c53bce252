/*
 * Describes one contact row for the AdapterItem-based list. It names the row layout, and builds a
 * ViewHolder with ButterKnife when the row view is created. On each bind it casts the item to
 * UserEntity and hands it to bindUser. onBindView must run before the holder's view fields are
 * read.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.user.UserEntity;

public class ContactsAdapterItem implements AdapterItem {

    /**
     * Only the most recent row's holder is kept, because each onBindView call replaces it.
     */
    ViewHolder viewHolder;

    @Override
    public int getLayoutRes() {
        return R.layout.item_contact_layout;
    }

    @Override
    public void onBindData(BaseViewHolder holder, Object object, int position) {
        // This throws ClassCastException if the list holds anything other than a UserEntity.
        UserEntity userEntity = (UserEntity) object;
        bindUser(holder,userEntity,position);
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        viewHolder = new ViewHolder(holder.itemView);
    }


    public void bindUser(BaseViewHolder<UserEntity> holder, UserEntity userEntity, int position) {

    }

    class ViewHolder {

        @BindView(R.id.letter_tv)
        TextView letterTv;
        @BindView(R.id.my_user_photo)
        RoundedImageView myUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_invite)
        TextView tvUserInvite;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
