/*
 * Binds one PersonalListEntity into the item_banana_center_layout row. A null entry hides the row;
 * otherwise the row shows the entity's title and thumb image.
 */
package com.valvivio.video.activity_new.item;

import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.PersonalListEntity;

public class PersonalCenterAdapterItem implements AdapterItem{
    @Override
    public int getLayoutRes() {
        return R.layout.item_banana_center_layout;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {

    }

    @Override
    public void onBindData(BaseViewHolder holder, Object data, int position) {
        bindEntity(holder,(PersonalListEntity)data,position);
    }

    /**
     * onBindData casts its Object data to PersonalListEntity and delegates here. Visibility is set
     * back to VISIBLE each time because a recycled row may have been hidden by an earlier null
     * entry.
     */
    public void bindEntity(BaseViewHolder<PersonalListEntity> holder, PersonalListEntity entity, int position) {
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_title, entity.getTitle());
        holder.loadImage(R.id.iv_icon, entity.getThumb());
    }
}
