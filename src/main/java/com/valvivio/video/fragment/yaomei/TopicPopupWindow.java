/*
 * A dropdown popup that lists topics in a four-column grid and highlights one of them. The popup
 * passes the topics and the selected index to an inner adapter. Tapping a title reports its
 * position through the NumberCallback and moves the highlight, which redraws the grid.
 */
package com.valvivio.video.fragment.yaomei;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.callback.NumberCallback;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.TopicEntity;

import java.util.List;

public class TopicPopupWindow extends PopupWindow {
    private View anchorView;
    private RecyclerView recyclerView;
    private TopicAdapter adapter;

    public TopicPopupWindow(Context context, View anchor) {
        // The popup is full width and as tall as its content; the last argument makes it
        // focusable, so it takes touch and key input while shown.
        super(anchor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        anchorView = anchor;
        initView(context);
    }

    private void initView(Context context) {

        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_white_5dp_bg));

        // The list is looked up in the anchor view passed to the constructor, so that view must
        // contain R.id.list; otherwise the lookup yields null and setLayoutManager throws.
        recyclerView = (RecyclerView) anchorView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        adapter = new TopicAdapter(context);
        recyclerView.setAdapter(adapter);
    }


    public void setSelectedIndex(int index) {
        if (adapter != null) {
            adapter.setSelectedIndex(index);
        }
    }

    public void setTopics(List<TopicEntity> topics) {
        if (adapter != null) {
            adapter.setList(topics);
        }
    }

    public void showAsDropDownAt(View anchor) {
        if (anchor != null) {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setOnTopicSelectListener(final NumberCallback callback) {
        if (adapter != null) {
            adapter.setListener(callback);
        }
    }

    private static class TopicAdapter extends BaseAdapter2<TopicEntity> {

        private NumberCallback listener;
        /**
         * Position drawn as selected; it starts at 0, so the first topic is highlighted until
         * another index is set or tapped.
         */
        private int selectedIndex;

        public TopicAdapter(Context mContext) {
            super(mContext);
        }

        public void setListener(NumberCallback listener) {
            this.listener = listener;
        }

        public void setSelectedIndex(int index) {
            this.selectedIndex = index;
            // Rebinds every visible item, since both the old and the new selected item must change
            // their appearance.
            notifyDataSetChanged();
        }

        @Override
        protected AdapterItem<TopicEntity> getAdaperItem(int i) {
            return new AdapterItem<TopicEntity>() {
                private TextView textView;

                @Override
                public void onBindData(BaseViewHolder _this, TopicEntity model, int position) {
                    bindTopic(_this, model, position);
                }

                @Override
                public void onBindView(BaseViewHolder holer) {
                    // Caches the title view for each item so bindTopic can style it without
                    // looking it up again.
                    textView = (TextView) holer.getView(R.id.tv_topic_title);
                }

                @Override
                public int getLayoutRes() {
                    return R.layout.item_sister_topic_list;
                }

                public void bindTopic(BaseViewHolder<TopicEntity> _this, final TopicEntity item, final int position) {
                    _this.setText(R.id.tv_topic_title, item.getTitle());

                    // Both branches set the colour and the background, because item views are
                    // reused and would otherwise keep the styling of an earlier position.
                    if (position == selectedIndex) {
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.sister_red));
                        textView.setBackgroundResource(R.drawable.shape_sister_topic_bg_sel);

                    } else {
                        textView.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack3));
                        textView.setBackgroundResource(R.drawable.shape_sister_topic_bg_unsel);
                    }

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Without a listener a tap does nothing, not even moving the
                            // highlight; with one, the callback gets the position captured at bind
                            // time before the grid redraws.
                            if (listener != null) {
                                listener.onNumber(position);
                                selectedIndex = position;
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
        }
    }
}
