package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;

/**
 * The images of a trend as a grid of thumbnails; a tap goes to the item click listener with the
 * image's url.
 */
public class ImageGridAdapter extends BaseAdapter2<String> {

    public ImageGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdapterItem<String> getAdaperItem(int type) {
        return new AdapterItem<String>() {
            @Override
            public int getLayoutRes() {
                return R.layout.item_image_grid_layout;
            }

            @Override
            public void onBindView(BaseViewHolder<String> holder) {
            }

            @Override
            public void onBindData(BaseViewHolder<String> holder, String url, int position) {
                holder.setImageUrl(R.id.iv_grid_image, url, R.drawable.somebody);
            }
        };
    }
}
