/*
 * Binds one gift quantity row by showing the model string as it is; a model that is not a String
 * makes the cast in onUpdateViews throw.
 */
package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;

public class GiftQuantityItem implements ItemBinder {

    private TextView quantityText;


    @Override
    public int getLayoutResId() {
        return R.layout.item_gift_quantity_adapter_item;
    }

    @Override
    public void onBindViews(View view) {
        quantityText = (TextView) view.findViewById(R.id.gift_quantity);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        bindQuantity((String) model, position);
    }

    public void bindQuantity(String quantity, int position) {
        quantityText.setText(quantity);
    }
}
