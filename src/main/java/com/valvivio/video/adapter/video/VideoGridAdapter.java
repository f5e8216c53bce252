package com.valvivio.video.adapter.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.TopicEntity;
import com.valvivio.video.bean.video.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Videos as a grid of cards. The list's fixed rows are told by their pinned value: 1024 is the
 * blank space under the title bar (setHeaderHeight), 150 the row of topics (none when no topics
 * were given), 1026 a placeholder without content; every other entry is a video card with its
 * thumbnail, title, author and viewers, marked while live.
 */
public class VideoGridAdapter extends RankBaseAdapter<VideoEntity> {

    private static final Object TYPE_HEADER = 1024;
    private static final Object TYPE_TOPICS = 150;
    private static final Object TYPE_PLACEHOLDER = 1026;
    private static final Object TYPE_VIDEO = 1025;

    private final Context context;
    private List<TopicEntity> topics;
    private final int videoType;
    private int headerHeight;

    public VideoGridAdapter(Context context, List<VideoEntity> videos) {
        this(context, videos, null, 1);
    }

    /**
     * videoType 1 shows live videos, others recorded ones; it decides whether a card shows its
     * viewers or its views.
     */
    public VideoGridAdapter(Context context, List<VideoEntity> videos, List<TopicEntity> topics, int videoType) {
        super(videos);
        this.context = context;
        this.topics = topics;
        this.videoType = videoType;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        notifyDataSetChanged();
    }

    /**
     * Drops the click listener and the topics when the screen goes away.
     */
    public void release() {
        setOnItemClickListener(null);
        topics = null;
    }

    @Override
    public Object getItemViewType(Object item) {
        int pinned = ((VideoEntity) item).getPinned();
        if (pinned == 1024) {
            return TYPE_HEADER;
        } else if (pinned == 150) {
            return TYPE_TOPICS;
        } else if (pinned == 1026) {
            return TYPE_PLACEHOLDER;
        }
        return TYPE_VIDEO;
    }

    @NonNull
    @Override
    public ItemBinder<VideoEntity> getItemView(Object type) {
        if (type == TYPE_HEADER || type == TYPE_PLACEHOLDER) {
            return new SpaceItem(type == TYPE_HEADER);
        } else if (type == TYPE_TOPICS) {
            return new TopicsItem();
        }
        return new VideoCardItem(context, R.layout.item_video_grid_layout, videoType);
    }

    /**
     * A blank row: the header space, or nothing for the placeholder.
     */
    private class SpaceItem implements ItemBinder<VideoEntity> {
        private final boolean header;
        private View view;

        SpaceItem(boolean header) {
            this.header = header;
        }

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
            params.height = header ? headerHeight : 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * The topics, one title each, in a row.
     */
    private class TopicsItem implements ItemBinder<VideoEntity> {
        private LinearLayout container;

        @Override
        public int getLayoutResId() {
            return R.layout.item_video_topics_layout;
        }

        @Override
        public void onBindViews(View view) {
            container = view.findViewById(R.id.ll_video_topics);
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(VideoEntity model, int position) {
            container.removeAllViews();
            List<TopicEntity> list = topics == null ? new ArrayList<TopicEntity>() : topics;
            for (TopicEntity topic : list) {
                TextView title = new TextView(context);
                title.setText(topic.getTitle());
                title.setPadding(20, 10, 20, 10);
                container.addView(title);
            }
            container.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A video card; the grid and the list use it with their own layouts of the same ids.
     */
    public static class VideoCardItem implements ItemBinder<VideoEntity> {
        private final Context context;
        private final int layoutResId;
        private final int videoType;
        private ImageView thumbImage;
        private TextView titleText;
        private TextView nameText;
        private TextView countText;
        private View livingMark;

        public VideoCardItem(Context context, int layoutResId, int videoType) {
            this.context = context;
            this.layoutResId = layoutResId;
            this.videoType = videoType;
        }

        @Override
        public int getLayoutResId() {
            return layoutResId;
        }

        @Override
        public void onBindViews(View view) {
            thumbImage = view.findViewById(R.id.iv_video_thumb);
            titleText = view.findViewById(R.id.tv_video_title);
            nameText = view.findViewById(R.id.tv_video_nickname);
            countText = view.findViewById(R.id.tv_video_count);
            livingMark = view.findViewById(R.id.tv_video_living);
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(VideoEntity video, int position) {
            String thumb = video.getThumb() != null ? video.getThumb() : video.getLogourl();
            Glide.with(context).load(thumb).placeholder(R.drawable.load_logo_icon_big).into(thumbImage);
            titleText.setText(video.getTitle());
            nameText.setText(video.getNickname());
            boolean living = video.getLiving() == 1;
            countText.setText(String.valueOf(living || videoType == 1 ? video.getWatching_count() : video.getWatch_count()));
            livingMark.setVisibility(living ? View.VISIBLE : View.GONE);
        }
    }
}
