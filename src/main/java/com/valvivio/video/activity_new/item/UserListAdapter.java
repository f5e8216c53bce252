package com.valvivio.video.activity_new.item;

import android.content.Context;

import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.bean.user.UserEntity;

/**
 * A list of users, every row a {@link UserAdapterItem} in the given mode.
 */
public class UserListAdapter extends BaseAdapter2<UserEntity> {

    private final int mode;

    public UserListAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected AdapterItem<UserEntity> getAdaperItem(int type) {
        return new UserAdapterItem(mContext, mode);
    }
}
