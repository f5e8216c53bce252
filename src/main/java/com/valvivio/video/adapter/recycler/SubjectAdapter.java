package com.valvivio.video.adapter.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.SubjectEntity;

import java.util.List;

/**
 * The hot subjects, one title a row.
 */
public class SubjectAdapter extends RankBaseAdapter<SubjectEntity> {

    public SubjectAdapter(Context context, List<SubjectEntity> subjects) {
        super(subjects);
    }

    @NonNull
    @Override
    public ItemBinder<SubjectEntity> getItemView(Object type) {
        return new ItemBinder<SubjectEntity>() {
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
            public void onUpdateViews(SubjectEntity subject, int position) {
                titleText.setText("#" + subject.getTitle() + "#");
            }
        };
    }
}
