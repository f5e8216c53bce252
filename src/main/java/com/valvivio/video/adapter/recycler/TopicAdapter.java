package com.valvivio.video.adapter.recycler;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.VideoTopicEntity;

import java.util.List;

/**
 * The home topics to choose from, as a grid of titles; the selected topic is highlighted.
 */
public class TopicAdapter extends RankBaseAdapter<VideoTopicEntity> {

    private static final int SELECTED_COLOR = Color.rgb(0xFF, 0x3A, 0x6A);
    private static final int NORMAL_COLOR = Color.rgb(0x33, 0x33, 0x33);

    public TopicAdapter(List<VideoTopicEntity> topics) {
        super(topics);
    }

    @NonNull
    @Override
    public ItemBinder<VideoTopicEntity> getItemView(Object type) {
        return new ItemBinder<VideoTopicEntity>() {
            private TextView titleText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_topic_title_layout;
            }

            @Override
            public void onBindViews(View view) {
                titleText = view.findViewById(R.id.tv_topic_name);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(VideoTopicEntity topic, int position) {
                titleText.setText(topic.getTitle());
                titleText.setSelected(topic.isSelect());
                titleText.setTextColor(topic.isSelect() ? SELECTED_COLOR : NORMAL_COLOR);
            }
        };
    }
}
