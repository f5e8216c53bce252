/*
 * Lists preset live topics from a string array, shows each one wrapped in hash signs, and
 * highlights the one that matches the last topic title saved in AppPrefs. The preference is read
 * on every getView call, so a row reflects a new choice only when it is redrawn.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.db.AppPrefs;

public class PreTopicAdapter extends BaseAdapter {

    private String[] topics;
    private Context context;

    public PreTopicAdapter(Context context, String[] topics) {
        this.topics = topics;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return topics == null ? 0 : topics.length;
    }

    @Override
    public Object getItem(int position) {
        return topics[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new TopicViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_live_pre_topic, parent, false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TopicViewHolder) convertView.getTag();
            view = convertView;
        }
        String topic = topics[position];
        // Found on every call, not only on inflation, because the holder is created empty.
        viewHolder.title = ((TextView) view.findViewById(R.id.topic_title_tv));
        // A topic "music" shows as "#music# ", with a trailing space.
        viewHolder.title.setText("#" + topic + "# ");
        String lastSettingTopicTitle = AppPrefs.getInstance(context).getString("key_live_pre_last_setting_topic_title");
        // An exact, case-sensitive match with the saved title. Both branches set the selected flag
        // and colour, so a recycled row drops its old highlight.
        if (lastSettingTopicTitle.equals(topic)) {
            viewHolder.title.setSelected(true);
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.live_topic_item_pressed_text_color));
        } else {
            viewHolder.title.setSelected(false);
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.live_topic_item_text_color));
        }
        return view;
    }

    public static class TopicViewHolder {
        TextView title;
    }
}
