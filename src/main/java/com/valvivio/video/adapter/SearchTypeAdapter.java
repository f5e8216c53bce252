package com.valvivio.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;

import java.util.ArrayList;

/**
 * The kinds of search results to show (0 all, 1 users) as a row of names; the selected kind is
 * highlighted. clear() removes the names.
 */
public class SearchTypeAdapter extends RankBaseAdapter<String> {

    private int selectedType;

    public SearchTypeAdapter(Context context) {
        super(new ArrayList<String>());
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    public void clear() {
        getDataList().clear();
    }

    @NonNull
    @Override
    public ItemBinder<String> getItemView(Object type) {
        return new ItemBinder<String>() {
            private TextView nameText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_topic_title_layout;
            }

            @Override
            public void onBindViews(View view) {
                nameText = view.findViewById(R.id.tv_topic_name);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(String name, int position) {
                nameText.setText(name);
                nameText.setSelected(position == selectedType);
            }
        };
    }
}
