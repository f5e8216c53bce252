package com.valvivio.video.adapter.search;

import com.valvivio.video.adapter.recycler.UserListAdapter;
import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

/**
 * Users found by a search, or the user's friends, in the user list rows.
 */
public class SearchUserAdapter extends UserListAdapter {

    public static final int TYPE_SEARCH = 3;
    public static final int TYPE_FRIEND = 4;
    public static final int MODE_LIST = 5;

    public SearchUserAdapter(List<UserEntity> users, int type) {
        super(users, type);
    }
}
