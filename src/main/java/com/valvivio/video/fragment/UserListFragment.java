/*
 * Shows a single-column list of users tied to a user id, loaded through
 * ApiHelper.getUserListByType. newInstance stores the id, onCreateView reads it back from the
 * arguments, builds the list and starts a first load. setLoading merges each response into the
 * users list that the adapter was given. A refresh replaces the rows and a load-more appends, but
 * the request carries only the id, with no page or size.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.R;
import com.valvivio.video.adapter.list.UserGridAdapter;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends BaseRvcFragment {
    private List<UserEntity> users;
    private UserGridAdapter userAdapter;
    /**
     * Stays 0 unless newInstance sets it or the arguments hold it.
     */
    private long userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);
        users = new ArrayList<>();
        pullLoadView = (PullToLoadView) rootView.findViewById(R.id.pull_load_view);
        // A grid of one column, so it lays out as a plain vertical list.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        userAdapter = new UserGridAdapter(users, UserGridAdapter.TYPE_NORMAL);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);
        pullLoadView.getRecyclerView().setAdapter(userAdapter);
        if (getArguments() != null) {
            // The current field value is the default, so a bundle without the key keeps whatever
            // the field already holds.
            userId = getArguments().getLong("userId", userId);
        }
        // Loads as soon as the view is created, without waiting for a pull gesture.
        setLoading(false);
        return rootView;
    }

    /**
     * userId is kept in the field and in the arguments, so it survives recreation, and is read by loadData.
     */
    public static UserListFragment newInstance(long userId) {
        UserListFragment fragment = new UserListFragment();
        fragment.userId = userId;
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setLoading(final boolean isLoadMore) {
        super.setLoading(isLoadMore);
        // Refresh and load-more send the same request, so isLoadMore only decides whether the old
        // rows are cleared.
        ApiHelper.getInstance(getContext()).getUserListByType(userId,new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                onUsersLoaded((UserEntityArray) result);
            }
            @Override
            public void onError(String resultDesc) {
                super.onError(resultDesc);
                // A server error counts as an empty page; a transport failure goes straight to
                // onLoadError.
                onDataLoaded(0);
            }

            @Override
            public void onFailure(String msg) {
                onLoadError(msg);
            }

            public void onUsersLoaded(UserEntityArray result) {
                // A missing or finishing activity returns before onDataLoaded and
                // setRefreshing(false) run; a null result only ends the load state.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result == null) {
                    onDataLoaded(0);
                    pullLoadView.setComplete();
                    return;
                }
                if (!isLoadMore) {
                    users.clear();
                }
                users.addAll(result.getUsers());

                userAdapter.notifyDataSetChanged();
                // Reports the server's count, not the number of rows added.
                onDataLoaded(result.getCount());
                pullLoadView.setComplete();
            }
        });
    }
}
