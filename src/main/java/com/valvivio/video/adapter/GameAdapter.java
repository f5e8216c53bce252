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
import com.valvivio.video.bean.video.GameInPlayerEntity;
import com.valvivio.video.callback.ItemClickCallback;

import java.util.List;

/**
 * The games of the live room, icon and name each; a tap hands the game to the click callback.
 */
public class GameAdapter extends RankBaseAdapter<GameInPlayerEntity> {

    private final Context context;
    private ItemClickCallback itemClickCallback;

    public GameAdapter(Context context, List<GameInPlayerEntity> games) {
        super(games);
        this.context = context;
    }

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @NonNull
    @Override
    public ItemBinder<GameInPlayerEntity> getItemView(Object type) {
        return new ItemBinder<GameInPlayerEntity>() {
            private View cell;
            private ImageView icon;
            private TextView nameText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_icon_text_cell;
            }

            @Override
            public void onBindViews(View view) {
                cell = view;
                icon = view.findViewById(R.id.iv_cell_icon);
                nameText = view.findViewById(R.id.tv_cell_text);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onUpdateViews(final GameInPlayerEntity game, int position) {
                Glide.with(context).load(game.getIcon()).into(icon);
                nameText.setText(game.getName());
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickCallback != null) {
                            itemClickCallback.click(game);
                        }
                    }
                });
            }
        };
    }
}
