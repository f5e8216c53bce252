package com.valvivio.video.chat_new.adapter;

import android.content.Context;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.object.ChatSendExtra;

import java.util.Collections;

/**
 * The chat's extra-send panel: what can be sent besides text (the red pack).
 */
public class SendExtraMessageRvAdapter extends BaseAdapter2<ChatSendExtra> {

    public SendExtraMessageRvAdapter(Context context) {
        super(context);
        setList(Collections.singletonList(new ChatSendExtra(1, R.drawable.chat_extra_red_pack, R.string.red_pack_new)));
    }

    @Override
    protected AdapterItem<ChatSendExtra> getAdaperItem(int type) {
        return new AdapterItem<ChatSendExtra>() {
            @Override
            public int getLayoutRes() {
                return R.layout.chat_item_send_extra;
            }

            @Override
            public void onBindView(BaseViewHolder<ChatSendExtra> holder) {
            }

            @Override
            public void onBindData(BaseViewHolder<ChatSendExtra> holder, ChatSendExtra data, int position) {
                holder.<android.widget.ImageView>getView(R.id.iv_extra_icon).setImageResource(data.getIconRes());
                holder.setText(R.id.tv_extra_name, mContext.getString(data.getNameRes()));
            }
        };
    }
}
