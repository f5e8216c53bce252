package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.FeedAdapter;
import com.valvivio.video.bean.solo.PersonalImageEntity;

/**
 * A picture or short video of the user's profile as a cover; a tap goes to the feed's action
 * listener.
 */
public class PersonalImageItem implements AdapterItem<Object> {

    private final Context context;
    private final FeedAdapter.ActionListener listener;

    public PersonalImageItem(Context context, FeedAdapter.ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_image_grid_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        final PersonalImageEntity image = (PersonalImageEntity) data;
        ImageView cover = holder.getView(R.id.iv_grid_image);
        Glide.with(context).load(image.getCover_thumb()).placeholder(R.drawable.somebody).into(cover);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(image);
                }
            }
        });
    }
}
