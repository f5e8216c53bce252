package com.valvivio.video.adapter.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.pay.PayRecordListEntity;

import java.util.List;

/**
 * The user's payment or cash-out records: title, time and amount.
 */
public class PayRecordAdapter extends RankBaseAdapter<PayRecordListEntity> {

    public PayRecordAdapter(Context context, List<PayRecordListEntity> records, String recordType) {
        super(records);
    }

    @NonNull
    @Override
    public ItemBinder<PayRecordListEntity> getItemView(Object type) {
        return new ItemBinder<PayRecordListEntity>() {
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
            public void onUpdateViews(PayRecordListEntity record, int position) {
                titleText.setText(record.getTitle());
                timeText.setText(record.getCreate_time());
                valueText.setText(record.getAmount());
            }
        };
    }
}
