package com.valvivio.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.TopicEntity;

import java.util.List;

/**
 * The video topics as a row of titles; the topic at the selected position is highlighted.
 */
public class TopicAdapter extends RankBaseAdapter<TopicEntity> {

    private static final int SELECTED_COLOR = Color.rgb(0xFF, 0x3A, 0x6A);
    private static final int NORMAL_COLOR = Color.rgb(0x33, 0x33, 0x33);

    private int selectedPosition;

    public TopicAdapter(Context context, List<TopicEntity> topics) {
        super(topics);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemBinder<TopicEntity> getItemView(Object type) {
        return new ItemBinder<TopicEntity>() {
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
            public void onUpdateViews(TopicEntity topic, int position) {
                boolean selected = position == selectedPosition;
                titleText.setText(topic.getTitle());
                titleText.setSelected(selected);
                titleText.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            }
        };
    }
}
