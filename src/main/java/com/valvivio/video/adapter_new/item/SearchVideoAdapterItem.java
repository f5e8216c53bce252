package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.search.SearchVideoEntity;

/**
 * A video found by a search: cover, title and author, marked while live. The compact form leaves
 * out the author.
 */
public class SearchVideoAdapterItem implements AdapterItem<Object> {

    private final Context context;
    private final boolean compact;

    public SearchVideoAdapterItem(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_video_list_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        holder.setVisibility(R.id.tv_video_nickname, compact ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, Object data, int position) {
        SearchVideoEntity video = (SearchVideoEntity) data;
        ImageView thumb = holder.getView(R.id.iv_video_thumb);
        Glide.with(context).load(video.getThumb()).placeholder(R.drawable.load_logo_icon_big).into(thumb);
        holder.setText(R.id.tv_video_title, video.getTitle());
        holder.setText(R.id.tv_video_nickname, video.getNickname());
        holder.setText(R.id.tv_video_count, String.valueOf(video.getWatch_count()));
        holder.setVisibility(R.id.tv_video_living, video.isLiving() ? View.VISIBLE : View.GONE);
    }
}
