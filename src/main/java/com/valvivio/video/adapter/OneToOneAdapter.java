package com.valvivio.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.solo.OneToOneEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchors open for a one-to-one call: picture, nickname, price, place and whether they are
 * free (status 0), busy (1) or offline (2). A header entry (type 1) is a blank top row. Pictures
 * may be animated; pause() and resume() stop and restart their loading and animation with the
 * screen, and release() clears the pictures of the rows shown in the list.
 */
public class OneToOneAdapter extends RankBaseAdapter<OneToOneEntity> {

    private static final Object TYPE_HEADER = 1;
    private static final Object TYPE_ANCHOR = 0;

    private final Context context;
    private RecyclerView recyclerView;

    public OneToOneAdapter(Context context, RecyclerView recyclerView) {
        super(new ArrayList<OneToOneEntity>());
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public OneToOneAdapter(Context context, List<OneToOneEntity> anchors) {
        super(anchors);
        this.context = context;
    }

    public void resume() {
        Glide.with(context).resumeRequests();
    }

    public void pause() {
        Glide.with(context).pauseRequests();
    }

    public void release() {
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ImageView image = recyclerView.getChildAt(i).findViewById(R.id.iv_solo_image);
            if (image != null) {
                Glide.clear(image);
            }
        }
    }

    @Override
    public Object getItemViewType(Object item) {
        return ((OneToOneEntity) item).getType() == 1 ? TYPE_HEADER : TYPE_ANCHOR;
    }

    @NonNull
    @Override
    public ItemBinder<OneToOneEntity> getItemView(Object type) {
        if (type == TYPE_HEADER) {
            return new ItemBinder<OneToOneEntity>() {
                @Override
                public int getLayoutResId() {
                    return R.layout.item_video_space_layout;
                }

                @Override
                public void onBindViews(View view) {
                }

                @Override
                public void onSetViews() {
                }

                @Override
                public void onUpdateViews(OneToOneEntity model, int position) {
                }
            };
        }
        return new AnchorItem();
    }

    private class AnchorItem implements ItemBinder<OneToOneEntity> {
        private ImageView image;
        private ImageView statusImage;
        private TextView nameText;
        private TextView priceText;
        private TextView locationText;

        @Override
        public int getLayoutResId() {
            return R.layout.item_one_to_one_layout;
        }

        @Override
        public void onBindViews(View view) {
            image = view.findViewById(R.id.iv_solo_image);
            statusImage = view.findViewById(R.id.iv_solo_status);
            nameText = view.findViewById(R.id.tv_solo_nickname);
            priceText = view.findViewById(R.id.tv_solo_price);
            locationText = view.findViewById(R.id.tv_solo_location);
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(OneToOneEntity anchor, int position) {
            String picture = anchor.getImage_url() != null ? anchor.getImage_url() : anchor.getLogourl();
            Glide.with(context).load(picture).placeholder(R.drawable.somebody).into(image);
            nameText.setText(anchor.getNickname());
            priceText.setText(String.valueOf(anchor.getPrice()));
            locationText.setText(anchor.getLocation());
            statusImage.setVisibility(View.VISIBLE);
            if (anchor.getStatus() == 0) {
                statusImage.setImageResource(R.drawable.ic__chat_free);
            } else if (anchor.getStatus() == 1) {
                statusImage.setImageResource(R.drawable.ic_not_free);
            } else if (anchor.getStatus() == 2) {
                statusImage.setImageResource(R.drawable.ic_offline);
            } else {
                statusImage.setVisibility(View.GONE);
            }
        }
    }
}
