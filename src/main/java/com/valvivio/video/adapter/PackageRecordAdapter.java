package com.valvivio.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.PackageRecordEntity;

import java.util.List;

/**
 * The records of the user's package (gifts received or used): name, time and count. recordType
 * 1 counts what came in (+), any other type what went out (-).
 */
public class PackageRecordAdapter extends RankBaseAdapter<PackageRecordEntity> {

    private final int recordType;

    public PackageRecordAdapter(Context context, List<PackageRecordEntity> records, int recordType) {
        super(records);
        this.recordType = recordType;
    }

    @NonNull
    @Override
    public ItemBinder<PackageRecordEntity> getItemView(Object type) {
        return new ItemBinder<PackageRecordEntity>() {
            private TextView titleText;
            private TextView timeText;
            private TextView valueText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_record_row;
            }

            @Override
            public void onBindViews(View view) {
                titleText = view.findViewById(R.id.tv_record_title);
                timeText = view.findViewById(R.id.tv_record_time);
                valueText = view.findViewById(R.id.tv_record_value);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(PackageRecordEntity record, int position) {
                titleText.setText(record.getName());
                timeText.setText(record.getTime());
                valueText.setText((recordType == 1 ? "+" : "-") + record.getCount());
            }
        };
    }
}
