/*
 * Adapter for PersonalListEntity rows in which every position is rendered by a new
 * PersonalCenterAdapterItem, whatever its view type.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.bean.PersonalListEntity;

public class PersonalListAdapter extends BaseAdapter2<PersonalListEntity> {

    public PersonalListAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdapterItem<PersonalListEntity> getAdaperItem(int viewType) {
        return new PersonalCenterAdapterItem();
    }

    /**
     * Defers unchanged to the base class, so view types come from BaseAdapter2.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


}
