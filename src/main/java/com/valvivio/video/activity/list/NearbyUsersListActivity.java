package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.recycler.UserListAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Users near the current location, nearest first, paged by distance: the next page starts at the
 * distance of the last user listed. A row opens the user's page.
 */
public class NearbyUsersListActivity extends BaseRvcActivity {
    private final List<UserEntity> users = new ArrayList<>();
    private UserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        setTitle(R.string.nearby_users);
        pullLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserListAdapter(users, 0);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AvatarLoader.openUserPage(getApplicationContext(), users.get(position).getName());
            }
        });
        loadData(false);
    }

    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);
        ApiHelper.getInstance(this).getNearbyUsers(nextStart, 20, new ResponseCallback<UserEntityArray>() {
            @Override
            public void onSuccess(UserEntityArray result) {
                if (isFinishing()) {
                    return;
                }
                if (!loadMore) {
                    users.clear();
                }
                if (result != null && result.getUsers() != null) {
                    users.addAll(result.getUsers());
                }
                adapter.notifyDataSetChanged();
                onLoadComplete(0);
                if (!users.isEmpty()) {
                    nextStart = users.get(users.size() - 1).getDistance();
                }
            }

            @Override
            public void onError(String errorCode) {
                onLoadError(errorCode);
            }

            @Override
            public void onFailure(String errorMsg) {
                onLoadError(errorMsg);
            }
        });
    }
}
