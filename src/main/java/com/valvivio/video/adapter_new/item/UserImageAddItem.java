package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.FeedAdapter;

/**
 * The add cell at the top of the user's trends: a tap asks the feed's listener to publish
 * (onRefresh).
 */
public class UserImageAddItem implements AdapterItem<Object> {

    private final FeedAdapter.ActionListener listener;

    public UserImageAddItem(Context context, boolean compact, FeedAdapter.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_image_grid_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        ImageView addImage = holder.getView(R.id.iv_grid_image);
        addImage.setScaleType(ImageView.ScaleType.CENTER);
        addImage.setImageResource(android.R.drawable.ic_input_add);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        holder.getView(R.id.iv_grid_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
