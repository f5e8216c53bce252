package com.valvivio.video.adapter.search;

import android.content.Context;

import com.valvivio.video.adapter.recycler.UserListAdapter;
import com.valvivio.video.bean.user.UserEntity;

import java.util.List;

/**
 * The users a search found, in the user list rows.
 */
public class UserSearchAdapter extends UserListAdapter {

    public UserSearchAdapter(Context context, List<UserEntity> users, String searchType) {
        super(users, 0);
    }
}
