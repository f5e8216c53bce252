package com.valvivio.video.adapter.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.ActivityEntity;

import java.util.List;

/**
 * The app's activities (events): title and introduction each.
 */
public class ActivityAdapter extends RankBaseAdapter<ActivityEntity> {

    public ActivityAdapter(Context context, List<ActivityEntity> activities) {
        super(activities);
    }

    /**
     * A new first page replaces every row.
     */
    public void onFirstPageLoaded() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemBinder<ActivityEntity> getItemView(Object type) {
        return new ItemBinder<ActivityEntity>() {
            private TextView titleText;
            private TextView introductionText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_record_row;
            }

            @Override
            public void onBindViews(View view) {
                titleText = view.findViewById(R.id.tv_record_title);
                introductionText = view.findViewById(R.id.tv_record_time);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(ActivityEntity activity, int position) {
                titleText.setText(activity.getTitle());
                introductionText.setText(activity.getIntroduction());
            }
        };
    }
}
