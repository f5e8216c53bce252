package com.valvivio.video.adapter.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;

import java.util.List;

/**
 * Titles the anchor used before, to pick one for the new live; a tap goes to the title click
 * listener with the title.
 */
public class LiveTitleAdapter extends RankBaseAdapter<String> {

    private OnTitleClickListener onTitleClickListener;

    public interface OnTitleClickListener {
        void onTitleClick(String title);
    }

    public LiveTitleAdapter(Context context, List<String> titles) {
        super(titles);
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    @NonNull
    @Override
    public ItemBinder<String> getItemView(Object type) {
        return new ItemBinder<String>() {
            private TextView titleText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_record_row;
            }

            @Override
            public void onBindViews(View view) {
                titleText = view.findViewById(R.id.tv_record_title);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(final String title, int position) {
                titleText.setText(title);
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTitleClickListener != null) {
                            onTitleClickListener.onTitleClick(title);
                        }
                    }
                });
            }
        };
    }
}
