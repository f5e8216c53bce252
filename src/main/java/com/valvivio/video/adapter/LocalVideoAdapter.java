package com.valvivio.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.solo.LocalVideoEntity;

import java.io.File;
import java.util.List;

/**
 * The videos on the phone as a grid of frames; the selected one (one at most) is checked.
 */
public class LocalVideoAdapter extends RankBaseAdapter<LocalVideoEntity> {

    private final Context context;
    private int selectedPosition = -1;

    public LocalVideoAdapter(Context context, List<LocalVideoEntity> videos) {
        super(videos);
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public ItemBinder<LocalVideoEntity> getItemView(Object type) {
        return new ItemBinder<LocalVideoEntity>() {
            private ImageView thumbImage;
            private View checkMark;

            @Override
            public int getLayoutResId() {
                return R.layout.item_local_video_layout;
            }

            @Override
            public void onBindViews(View view) {
                thumbImage = view.findViewById(R.id.iv_local_video_thumb);
                checkMark = view.findViewById(R.id.iv_local_video_check);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(LocalVideoEntity video, int position) {
                Glide.with(context).load(new File(video.getFilePath())).into(thumbImage);
                checkMark.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            }
        };
    }
}
