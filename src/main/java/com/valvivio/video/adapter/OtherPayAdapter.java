/*
 * Supplies BaseAdapter2 with an item that shows each OtherPayEntity's icon, loaded from its URL,
 * and its title. getAdaperItem ignores type and returns a new item on each call, and onBindData
 * casts the model before binding it.
 */
package com.valvivio.video.adapter;

import android.content.Context;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.pay.OtherPayEntity;

public class OtherPayAdapter extends BaseAdapter2<OtherPayEntity> {
    public OtherPayAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdapterItem<OtherPayEntity> getAdaperItem(int type) {
        // A raw AdapterItem, so onBindData receives an Object and has to cast it to
        // OtherPayEntity.
        return new AdapterItem() {

            @Override
            public int getLayoutRes() {
                return R.layout.cash_in_recycler_item_other_pay;
            }

            // No per-view setup is needed; all binding happens in onBindData.
            @Override
            public void onBindView(BaseViewHolder holder) {

            }

            @Override
            public void onBindData(BaseViewHolder holder, Object model, int position) {
                bindOtherPay(holder, (OtherPayEntity) model, position);
            }

            public void bindOtherPay(BaseViewHolder<OtherPayEntity> holder, OtherPayEntity otherPayEntity, int position) {
                holder.setImageUrl(R.id.iv_other_icon, otherPayEntity.getIcon_url(), R.color.white);
                holder.setText(R.id.ctv_other_pay, otherPayEntity.getTitle());
            }
        };
    }
}
