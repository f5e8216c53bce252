package com.valvivio.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.guard.GuardOptionsEntity;

import java.util.List;

/**
 * The anchor's top guards in a row: avatar with the guard title under it.
 */
public class GuardRankAdapter extends RankBaseAdapter<GuardOptionsEntity.GuardOption> {

    private final Context context;

    public GuardRankAdapter(Context context, List<GuardOptionsEntity.GuardOption> rankList) {
        super(rankList);
        this.context = context;
    }

    @NonNull
    @Override
    public ItemBinder<GuardOptionsEntity.GuardOption> getItemView(Object type) {
        return new ItemBinder<GuardOptionsEntity.GuardOption>() {
            private ImageView avatar;
            private TextView titleText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_icon_text_cell;
            }

            @Override
            public void onBindViews(View view) {
                avatar = view.findViewById(R.id.iv_cell_icon);
                titleText = view.findViewById(R.id.tv_cell_text);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(GuardOptionsEntity.GuardOption guard, int position) {
                Glide.with(context).load(guard.getLogourl()).placeholder(R.drawable.somebody).into(avatar);
                titleText.setText(guard.getGuardian_title());
            }
        };
    }
}
