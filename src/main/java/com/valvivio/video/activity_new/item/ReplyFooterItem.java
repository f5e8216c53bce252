package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.ReplyEntity;

/**
 * The footer row of the reply list (a reply entry of show type 3): blank space after the last
 * reply, so it is not hidden under the reply bar.
 */
public class ReplyFooterItem implements AdapterItem<ReplyEntity> {

    public ReplyFooterItem(Context context) {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_reply_footer_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<ReplyEntity> holder) {
    }

    @Override
    public void onBindData(BaseViewHolder<ReplyEntity> holder, ReplyEntity data, int position) {
    }
}
