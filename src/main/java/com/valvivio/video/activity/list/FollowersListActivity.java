/*
 * Shows, in pages of 20, the users that a user follows. The id comes from "extra_user_id" and
 * falls back to the signed-in user's name when that extra is empty. onCreate builds a one-column
 * list over the users list and opens a user's page when a row is tapped. loadData with refresh
 * false replaces the list, while refresh true appends the next page from nextStart.
 */
package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.recycler.UserListAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class FollowersListActivity extends BaseRvcActivity {
    private String userId;

    private List<UserEntity> users = new ArrayList<>();
    private UserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        setTitle(R.string.follow);

        userId = getIntent().getStringExtra("extra_user_id");
        // With no id passed in, the signed-in user's own list is shown instead of closing the
        // activity.
        if (TextUtils.isEmpty(userId)) {
            userId = AppPrefs.getInstance(this).getName();
        }

        GridLayoutManager linearLayout = new GridLayoutManager(getApplicationContext(), 1);
        linearLayout.setOrientation(GridLayoutManager.VERTICAL);

        pullLoadView.getRecyclerView().setLayoutManager(linearLayout);

        adapter = new UserListAdapter(users, UserListAdapter.TYPE_FOLLOWERS);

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
    protected void loadData(final boolean refresh) {
        super.loadData(refresh);

        // Requests 20 entries for userId starting at nextStart.
        LiveApi.getInstance(this).getFollowersList(userId, nextStart, 20, new ResponseCallback<UserEntityArray>() {
            @Override
            public void onSuccess(UserEntityArray result) {
                handleUsers(result);
            }

            public void handleUsers(UserEntityArray result) {
                // A reply that arrives while the activity is finishing is ignored, so views are
                // not touched after the activity starts to close.
                if (isFinishing()) {
                    return;
                }
                if (!refresh) {
                    users.clear();
                }
                // nextStart advances only on a non-empty page; example: an empty page after 40
                // users leaves the list and the cursor unchanged.
                if (result != null && result.getUsers().size() > 0) {
                    nextStart = result.getNext();
                    users.addAll(result.getUsers());
                }

                adapter.notifyDataSetChanged();
                // A null result ends loading with 0; otherwise the server's count is reported.
                onLoadComplete(result == null ? 0 : result.getCount());
            }

            @Override
            public void onFailure(String message) {
                Logger.logError(message);
                onLoadError(message);
            }

            @Override
            public void onError(String message) {
                // On an error a toast shows the no_friend text, then loading ends with 0.
                ToastUtils.show(FollowersListActivity.this, R.string.no_friend);
                onLoadComplete(0);
            }
        });
    }
}
