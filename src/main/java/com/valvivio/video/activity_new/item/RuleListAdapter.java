package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.bean.guard.Content;

/**
 * The PK rules, one title with its description a row.
 */
public class RuleListAdapter extends BaseAdapter2<Content> {

    public RuleListAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdapterItem<Content> getAdaperItem(int type) {
        return new PkRuleAdapterItem();
    }
}
