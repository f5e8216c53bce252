package com.valvivio.video.adapter.shopping;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.AnchorShoppingEntity;

import java.util.List;

/**
 * The goods of the anchor's shop: picture, name and price. The goods the room shows now (shopId)
 * is marked. The anchor's own view also shows each goods' id.
 */
public class ShoppingAdapter extends RankBaseAdapter<AnchorShoppingEntity> {

    private final Context context;
    private final String shopId;
    private final boolean isAnchorView;

    public ShoppingAdapter(Context context, List<AnchorShoppingEntity> goods, String shopId, boolean isAnchorView) {
        super(goods);
        this.context = context;
        this.shopId = shopId;
        this.isAnchorView = isAnchorView;
    }

    @NonNull
    @Override
    public ItemBinder<AnchorShoppingEntity> getItemView(Object type) {
        return new ItemBinder<AnchorShoppingEntity>() {
            private View row;
            private ImageView picture;
            private TextView nameText;
            private TextView idText;
            private TextView priceText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_avatar_text_row;
            }

            @Override
            public void onBindViews(View view) {
                row = view;
                picture = view.findViewById(R.id.iv_row_avatar);
                nameText = view.findViewById(R.id.tv_row_title);
                idText = view.findViewById(R.id.tv_row_subtitle);
                priceText = view.findViewById(R.id.tv_row_action);
                priceText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(AnchorShoppingEntity goods, int position) {
                Glide.with(context).load(goods.getPic()).into(picture);
                nameText.setText(goods.getName());
                priceText.setText(goods.getPrice());
                idText.setText(isAnchorView ? goods.getId() : "");
                row.setSelected(TextUtils.equals(shopId, goods.getId()));
                row.setBackgroundColor(TextUtils.equals(shopId, goods.getId()) ? 0x22FF3A6A : 0);
            }
        };
    }
}
