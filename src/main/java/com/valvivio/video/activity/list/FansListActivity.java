/*
 * Shows, in pages of 20, the fans of the user whose id arrives in "extra_user_id", and closes at
 * once if that id is empty. onCreate builds a one-column list over the users list, opens a user's
 * page on tap, and sets up an empty view whose button starts LivePrepareActivity. loadData with
 * refresh false replaces the list, while refresh true appends. After each result the button is
 * made visible only when the empty view is shown with type 1 and the fans are the signed-in user's
 * own.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.recycler.UserListAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class FansListActivity extends BaseRvcActivity {
    private static final String TAG = "FansListActivity";

    private String userId;
    private String currentUserId;

    private List<UserEntity> users = new ArrayList<>();
    private UserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        setTitle(R.string.fans);

        // The signed-in user's name from AppPrefs, compared with userId after each load to decide
        // whether to offer the start-live button.
        currentUserId = AppPrefs.getInstance(this).getName();

        userId = getIntent().getStringExtra("extra_user_id");
        // Returns before any views are set up or data is loaded, so loadData never runs without a
        // user id.
        if (TextUtils.isEmpty(userId)) {
            LogUtils.e(TAG, "ERROR ! Name is empty ! name: " + userId);
            finish();
            return;
        }

        GridLayoutManager linearLayout = new GridLayoutManager(getApplicationContext(), 1);
        linearLayout.setOrientation(GridLayoutManager.VERTICAL);

        pullLoadView.getRecyclerView().setLayoutManager(linearLayout);

        adapter = new UserListAdapter(users, UserListAdapter.TYPE_FANS);

        pullLoadView.getRecyclerView().setAdapter(adapter);

        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AvatarLoader.openUserPage(getApplicationContext(), users.get(position).getName());
            }
        });
        emptyView.setTitle(getString(R.string.no_fans_tips));
        emptyView.setEmptyIcon(R.drawable.personal_follow_empty);
        // The subtitle is hidden, and the button text and click are set here; the button's
        // visibility is changed only in handleUsers.
        emptyView.getSubTitleTextView().setVisibility(View.GONE);
        emptyView.getButtonView().setText(R.string.live_start);
        emptyView.getButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), LivePrepareActivity.class));
            }
        });

        loadData(false);
    }

    @Override
    protected void loadData(final boolean refresh) {
        super.loadData(refresh);

        // Requests 20 fans of userId starting at nextStart.
        LiveApi.getInstance(this).getFansList(userId, nextStart, 20, new ResponseCallback<UserEntityArray>() {
            @Override
            public void onSuccess(UserEntityArray result) {
                handleUsers(result);
            }

            public void handleUsers(UserEntityArray result) {
                // A reply that arrives while the activity is finishing is dropped before it
                // touches the list or views.
                if (isFinishing()) {
                    return;
                }
                if (!refresh) {
                    users.clear();
                }
                // nextStart moves forward only when the page is not empty, so an empty page keeps
                // the same cursor for the next request.
                if (result != null && result.getUsers().size() > 0) {
                    nextStart = result.getNext();
                    users.addAll(result.getUsers());
                }
                adapter.notifyDataSetChanged();
                // A null result ends the load with 0; otherwise the server's count is passed on.
                onLoadComplete(result == null ? 0 : result.getCount());
                // Checked after onLoadComplete, which runs first, so the empty view's state
                // reflects this load.
                if (emptyView.isShown() && emptyView.getEmptyType() == 1 && currentUserId.equals(userId)) {
                    emptyView.getButtonView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String message) {
                Logger.logError(message);
                onLoadError(message);
            }

            @Override
            public void onError(String message) {
                // Ends loading with 0 without logging, unlike onFailure, which logs and reports
                // the error.
                onLoadComplete(0);
            }
        });
    }
}
