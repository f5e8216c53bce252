package com.valvivio.video.adapter.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.List;

/**
 * Videos as a list of full-width cards. An entry pinned 1024 is the blank space under the title
 * bar (setHeaderHeight).
 */
public class VideoListAdapter extends RankBaseAdapter<VideoEntity> {

    private static final Object TYPE_HEADER = 1024;
    private static final Object TYPE_VIDEO = 1025;

    private Context context;
    private int headerHeight;

    public VideoListAdapter(List<VideoEntity> videos) {
        super(videos);
    }

    public VideoListAdapter(Context context, List<VideoEntity> videos) {
        super(videos);
        this.context = context;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        notifyDataSetChanged();
    }

    @Override
    public Object getItemViewType(Object item) {
        return ((VideoEntity) item).getPinned() == 1024 ? TYPE_HEADER : TYPE_VIDEO;
    }

    @Override
    public BinderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @NonNull
    @Override
    public ItemBinder<VideoEntity> getItemView(Object type) {
        if (type == TYPE_HEADER) {
            return new ItemBinder<VideoEntity>() {
                private View view;

                @Override
                public int getLayoutResId() {
                    return R.layout.item_video_space_layout;
                }

                @Override
                public void onBindViews(View view) {
                    this.view = view;
                }

                @Override
                public void onSetViews() {
                }

                @Override
                public void onUpdateViews(VideoEntity model, int position) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = headerHeight;
                    view.setLayoutParams(params);
                }
            };
        }
        return new VideoGridAdapter.VideoCardItem(context, R.layout.item_video_list_layout, 1);
    }
}
