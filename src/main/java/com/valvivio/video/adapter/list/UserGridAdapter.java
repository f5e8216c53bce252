package com.valvivio.video.adapter.list;

import com.valvivio.video.adapter.recycler.UserListAdapter;
import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

/**
 * A list of users in the user list rows.
 */
public class UserGridAdapter extends UserListAdapter {

    public static final int TYPE_NORMAL = 0;

    public UserGridAdapter(List<UserEntity> users, int type) {
        super(users, type);
    }
}
