/*
 * Shows a single, non-paged list of users filtered by a numeric type sent to the server. The type
 * is stored in the fragment arguments and restored in initRecyclerView, which then runs the first
 * load itself. The updatePageCursor override turns off further pages, so the base fragment never
 * asks for more.
 */
package com.valvivio.video.activity_new.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.activity_new.item.UserListAdapter;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.net.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends BaseRefreshListFragment {

    /**
     * Set directly by newInstance and read back from the arguments in initRecyclerView, so it
     * survives when the system recreates the fragment.
     */
    private long type;
    private UserListAdapter userAdapter;
    private List<UserEntity> users;

    /**
     * type is kept in the fragment arguments and is sent as the "type" parameter on every load.
     */
    public static UserListFragment newInstance(long type) {
        UserListFragment fragment = new UserListFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putLong("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(final boolean refresh, final int cursor) {
        OkGo.<UserEntityArray>get(ApiUrls.USER_LIST)
                .tag(this)
                .params("type", type, new boolean[0])
                .execute(new JsonCallback<UserEntityArray>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<UserEntityArray> response) {
                        UserEntityArray userEntityArray = response.body();
                        if (!isAdded() || userEntityArray == null) {
                            return;
                        }
                        if (!refresh) {
                            users.clear();
                        }
                        if (userEntityArray.getUsers() != null) {
                            users.addAll(userEntityArray.getUsers());
                        }
                        userAdapter.setList(users);
                        updatePageCursor(refresh, userEntityArray.getNext(), userEntityArray.getCount());
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<UserEntityArray> response) {
                        super.onError(response);
                        onLoadError(refresh);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        onLoadFinish(refresh);
                    }

                });
    }

    @Override
    protected void updatePageCursor(final boolean refresh, int next, int count) {
        mHasMore = false;
        if (next >= 0) {
            mStart = next;
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        users = new ArrayList<>();
        userAdapter = new UserListAdapter(getActivity(), 4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(userAdapter);

        // Load-more stays off, in line with updatePageCursor. The type is restored before the
        // first request, and that request is run here with refresh false, which replaces the list.
        mRefreshLayout.setEnableLoadMore(false);
        if (getArguments() != null) {
            type = getArguments().getLong("type", type);
        }
        loadData(false, 0);
    }

}
