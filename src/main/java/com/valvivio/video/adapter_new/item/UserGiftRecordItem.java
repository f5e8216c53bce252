package com.valvivio.video.adapter_new.item;

import android.content.Context;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.UserGiftRecordEntity;

/**
 * A gift the user received: who sent which gift, when, and how many.
 */
public class UserGiftRecordItem implements AdapterItem<Object> {

    public UserGiftRecordItem(Context context) {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_record_row;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        UserGiftRecordEntity record = (UserGiftRecordEntity) data;
        holder.setText(R.id.tv_record_title, record.getNickname() + " " + record.getGift_name());
        holder.setText(R.id.tv_record_time, record.getTime());
        holder.setText(R.id.tv_record_value, "x" + record.getCount());
    }
}
