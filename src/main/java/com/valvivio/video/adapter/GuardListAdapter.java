package com.valvivio.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.callback.ValueCallback2;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * The guards of an anchor, or the room managers (entries of type 2): avatar, nickname and guard
 * title. On the anchor's own panel, each change of a manager list is reported to the callback
 * with the number of managers shown.
 */
public class GuardListAdapter extends RankBaseAdapter<GuardListEntityArray.GuardEntity> {

    private final Context context;

    public GuardListAdapter(Context context, final List<GuardListEntityArray.GuardEntity> guards, boolean isMine,
                            final ValueCallback2<Integer> callback) {
        super(guards);
        this.context = context;
        if (isMine && callback != null) {
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    if (!guards.isEmpty() && guards.get(0).getType() == 2) {
                        callback.onValue(guards.size());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ItemBinder<GuardListEntityArray.GuardEntity> getItemView(Object type) {
        return new ItemBinder<GuardListEntityArray.GuardEntity>() {
            private MyUserPhoto avatar;
            private TextView nameText;
            private TextView titleText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_avatar_text_row;
            }

            @Override
            public void onBindViews(View view) {
                avatar = view.findViewById(R.id.iv_row_avatar);
                nameText = view.findViewById(R.id.tv_row_title);
                titleText = view.findViewById(R.id.tv_row_subtitle);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(GuardListEntityArray.GuardEntity guard, int position) {
                Glide.with(context).load(guard.getLogourl()).placeholder(R.drawable.somebody).into(avatar);
                nameText.setText(guard.getNickname());
                titleText.setText(guard.getGuardian_title());
            }
        };
    }
}
