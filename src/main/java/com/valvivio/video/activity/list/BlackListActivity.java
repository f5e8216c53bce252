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
 * The users the current user has put on the blacklist (user list type 3), 20 a page; a row opens
 * the user's page.
 */
public class BlackListActivity extends BaseRvcActivity {

    private static final int USER_LIST_TYPE_BLACKLIST = 3;

    private final List<UserEntity> users = new ArrayList<>();
    private UserListAdapter adapter;
    private int nextStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        setTitle(R.string.blacklist);
        pullLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserListAdapter(users, UserListAdapter.TYPE_FANS);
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
    protected void loadData(final boolean isLoadMore) {
        super.loadData(isLoadMore);
        ApiHelper.getInstance(this).getUserList(USER_LIST_TYPE_BLACKLIST, isLoadMore ? nextStart : 0, 20,
                new ResponseCallback<UserEntityArray>() {
                    @Override
                    public void onSuccess(UserEntityArray result) {
                        if (!isLoadMore) {
                            users.clear();
                        }
                        if (result != null && result.getUsers() != null) {
                            users.addAll(result.getUsers());
                            nextStart = result.getNext();
                        }
                        adapter.notifyDataSetChanged();
                        onDataLoaded(result == null ? 0 : result.getCount());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        onLoadError(errorMsg);
                    }
                });
    }
}
