package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.FeedAdapter;

/**
 * The add cell after the user's profile pictures: a tap asks the feed's listener to publish
 * (onRefresh).
 */
public class PersonalImageAddItem implements AdapterItem<Object> {

    private final FeedAdapter.ActionListener listener;

    public PersonalImageAddItem(Context context, boolean compact, FeedAdapter.ActionListener listener) {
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
