package com.valvivio.video.chat_new.adapter;

import android.content.Context;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.chat_new.object.ChatLocalData;

/**
 * The gallery grid of the chat's picture and video pickers, with one selected item.
 */
public class ChatSelectMediaRvAdapter extends BaseAdapter2<ChatLocalData> {
    private int selectedPos = -1;

    public ChatSelectMediaRvAdapter(Context context) {
        super(context);
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    /**
     * @return the selected item, or null when nothing is selected
     */
    public ChatLocalData getSelectedItem() {
        if (selectedPos < 0 || selectedPos >= getList().size()) {
            return null;
        }
        return getList().get(selectedPos);
    }

    @Override
    protected AdapterItem<ChatLocalData> getAdaperItem(int type) {
        return new AdapterItem<ChatLocalData>() {
            @Override
            public int getLayoutRes() {
                return R.layout.chat_item_select_media;
            }

            @Override
            public void onBindView(BaseViewHolder<ChatLocalData> holder) {
            }

            @Override
            public void onBindData(BaseViewHolder<ChatLocalData> holder, ChatLocalData data, int position) {
                holder.setImagePath(R.id.iv_media_logo, data.getLogo());
                holder.setVisibility(R.id.iv_media_selected, position == selectedPos ? View.VISIBLE : View.GONE);
                // The duration is in milliseconds; pictures have none.
                int seconds = data.getDuration() / 1000;
                if (seconds > 0) {
                    holder.setVisibility(R.id.tv_media_duration, View.VISIBLE);
                    holder.setText(R.id.tv_media_duration, String.format("%02d:%02d", seconds / 60, seconds % 60));
                } else {
                    holder.setVisibility(R.id.tv_media_duration, View.GONE);
                }
            }
        };
    }
}
