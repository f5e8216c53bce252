package com.valvivio.video.activity_new.item;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.guard.Content;

/**
 * One PK rule: its title and its description.
 */
public class PkRuleAdapterItem implements AdapterItem<Content> {

    private ViewHolder viewHolder;

    @Override
    public int getLayoutRes() {
        return R.layout.item_pk_rule_layout;
    }

    @Override
    public void onBindView(BaseViewHolder<Content> holder) {
        viewHolder = new ViewHolder(holder.itemView);
    }

    @Override
    public void onBindData(BaseViewHolder<Content> holder, Content content, int position) {
        viewHolder.introTitle.setText(content.getTitle());
        viewHolder.introDesc.setText(content.getDesc());
    }

    static class ViewHolder {
        @BindView(R.id.intro_title)
        TextView introTitle;
        @BindView(R.id.intro_desc)
        TextView introDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
