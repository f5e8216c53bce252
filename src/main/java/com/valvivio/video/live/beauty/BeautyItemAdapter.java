/*
 * Shows a row of beauty options and highlights exactly one position, held in selectedIndex. For
 * each row the anonymous item caches its icon, label and percent views in onBindView, then
 * bindItem fills them from the BeautyItem. The item's type decides what is shown: the label
 * appears only for type 1, the percent is hidden for type 2, and type 3 reads 0% when not
 * selected. Selection picks the icon source and the text colour, and setSelectedIndex redraws all
 * rows so the old highlight clears.
 */
package com.valvivio.video.live.beauty;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.utils.AvatarLoader;

public class BeautyItemAdapter extends BaseAdapter2<BeautyItem> {

    //当前选中的索引
    private int selectedIndex = 0;

    public BeautyItemAdapter(Context context) {
        super(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Refreshes every row rather than just the old and new positions, which is what removes
        // the highlight from the previously selected row.
        notifyDataSetChanged();
    }

    public BeautyItem getSelectedItem(){
        return getList().get(selectedIndex);
    }

    @Override
    protected AdapterItem<BeautyItem> getAdaperItem(int position) {
        return new AdapterItem<BeautyItem>() {
            ImageView iconView;
            TextView labelView;
            TextView percentView;

            @Override
            public int getLayoutRes() {
                return R.layout.item_beauty_setting_layout;
            }

            @Override
            public void onBindView(BaseViewHolder holder) {
                // These fields belong to the anonymous item and are read by bindItem, so they must
                // be filled for this row before its data is bound.
                iconView = (ImageView) holder.getView(R.id.item_icon);
                labelView = (TextView) holder.getView(R.id.item_text);
                percentView = (TextView) holder.getView(R.id.item_percent);
            }

            public void bindItem(BaseViewHolder<BeautyItem> holder, BeautyItem item, int position) {
                // The stored percent is shown with a percent sign, e.g. 40 becomes "40%"; for
                // unselected type-3 rows this is overwritten further down.
                percentView.setText(item.getPercent()+"%");
                // Sets the text through the holder on the same item_text view that is cached as
                // labelView.
                holder.setText(R.id.item_text, item.getLabel());
                if (item.getType() == 1){
                    labelView.setVisibility(View.VISIBLE);
                }else{
                    labelView.setVisibility(View.GONE);
                }

                if (item.getType() == 2){
                    // INVISIBLE rather than GONE keeps the percent's space, so type-2 rows keep
                    // the same layout as the other rows.
                    percentView.setVisibility(View.INVISIBLE);
                } else {
                    percentView.setVisibility(View.VISIBLE);
                }

                if (position == selectedIndex){
                    //设置选中时的icon
                    if (TextUtils.isEmpty(item.getSelectedIconUrl())){
                        iconView.setImageResource(item.getSelectedIconRes());
                    }else{
                        AvatarLoader.load(mContext,item.getSelectedIconUrl(),iconView);
                    }
                    labelView.setTextColor(ContextCompat.getColor(mContext,R.color.home_page_header_bg));
                    percentView.setTextColor(ContextCompat.getColor(mContext,R.color.home_page_header_bg));
                }else{
                    //重置为0
                    if (item.getType() == 3){
                        percentView.setText("0%");
                    }
                    //设置默认icon
                    if (TextUtils.isEmpty(item.getDefaultIconUrl())){
                        iconView.setImageResource(item.getDefaultIconRes());
                    }else{
                        AvatarLoader.load(mContext,item.getDefaultIconUrl(),iconView);
                    }
                    // Both branches set the icon and both colours on every bind, so nothing from a
                    // row's earlier binding carries over.
                    labelView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                    percentView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }
            }

            @Override
            public void onBindData(BaseViewHolder holder, BeautyItem data, int position) {
                bindItem(holder,data,position);
            }
        };
    }

}
