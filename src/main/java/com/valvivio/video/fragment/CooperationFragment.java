/*
 * Shows a pull-to-refresh list of cooperation entries, fetched from the API 20 at a time, and
 * opens a detail screen when one is tapped. initViews wires the list, adapter, spacing and scroll
 * handling, then asks for the first page through setLoading. Each reply is handled by
 * onCooperationsLoaded, which rebuilds or extends the shared cooperations list, advances pageIndex
 * from the server's next cursor and reports the count to the base class.
 */
package com.valvivio.video.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.list.CooperationAdapter;
import com.valvivio.video.activity_new.CooperationDetailListActivity;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.CooperationEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class CooperationFragment extends BaseRvcFragment {

    private boolean refreshOnVisible = true;
    private View rootView;
    /**
     * Backing list that the adapter and the load callback share. After every refresh, index 0
     * holds a placeholder marked as pinned, and server entries follow it.
     */
    private List<CooperationEntity> cooperations;
    private CooperationAdapter cooperationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshOnVisible = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullLoadView.initLoad();
    }

    private void initViews() {
        // Created before the adapter is built so that the adapter and later loads work on the same
        // list instance.
        cooperations = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView = (PullToLoadView) rootView.findViewById(R.id.pull_load_view);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);
        cooperationAdapter = new CooperationAdapter(getActivity(), cooperations);
        pullLoadView.getRecyclerView().setAdapter(cooperationAdapter);
        pullLoadView.initLoad();
        cooperationAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CooperationEntity cooperationEntity = cooperations.get(position);
                // Position 0 is the pinned placeholder, so tapping it opens nothing. The id is
                // sent as a string alongside the whole entity.
                if (cooperationEntity != null && position != 0) {
                    Intent intent = new Intent(getActivity(), CooperationDetailListActivity.class);
                    intent.putExtra("extra_key_coid", cooperationEntity.getCoid() + "");
                    intent.putExtra("extra_key_co_entity", cooperationEntity);
                    activity.startActivity(intent);
                }
            }
        });

        // Starts the refresh spinner just below the action bar and lets it travel 200 px further
        // down.
        pullLoadView.getSwipeRefreshLayout().setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.action_bar_height), getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);


        pullLoadView.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Only the first adapter position gets a 10 dp top gap; all other rows keep the
                // default offsets.
                int pinnedChildCount = DensityUtils.dpToPx(activity, 10);
                if (position == 0) {
                    outRect.top = pinnedChildCount;
                }
            }
        });

        pullLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView constants share their int values with RecyclerView's drag and
                // idle states. The settling state changes nothing, so requests stay as they were
                // when the finger lifted.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    Glide.with(activity).pauseRequests(); // 拖动状态，暂停加载请求
                } else if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Glide.with(activity).resumeRequests(); // 状态空闲时，需重新requset加载资源
                }
            }
        });
        // Requests the first page directly, so the list fills without waiting for a pull gesture.
        setLoading(false);
    }

    @Override
    protected void setLoading(final boolean loadMore) {
        super.setLoading(loadMore);
        // Refreshes always start at offset 0. A load-more uses the cursor saved from the previous
        // reply; for example, with pageIndex 20 it asks for entries from 20, 20 per page.
        int start = 0;
        if (loadMore && pageIndex > 0) {
            start = pageIndex;
        }
        ApiHelper.getInstance(getActivity()).getCooperationList(start, 20, new ResponseCallback<CooperationEntityArray>() {
            @Override
            public void onSuccess(CooperationEntityArray response) {
                onCooperationsLoaded(response);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                // A server-side error is reported as zero items, while a transport failure shows
                // the network error and goes through onLoadError instead.
                onDataLoaded(0);
            }

            @Override
            public void onFailure(String msg) {
                RequestUtil.showNetworkError(msg);
                onLoadError(msg);

            }

            public void onCooperationsLoaded(CooperationEntityArray data) {
                if (data != null) {

                    // A refresh replaces everything and re-inserts the pinned placeholder first,
                    // so 20 fetched entries give a list of 21. A load-more only appends.
                    if (!loadMore) {
                        cooperations.clear();

                        CooperationEntity pinnedCooperation = new CooperationEntity();
                        pinnedCooperation.setPinned(1);
                        cooperations.add(pinnedCooperation);
                    }

                    cooperations.addAll(data.getCooperations());
                    cooperationAdapter.notifyDataSetChanged();

                    // Keeps the server's next cursor for the following load-more request.
                    pageIndex = data.getNext();
                }
                // A null reply counts as zero items, which lets the base class settle its loading
                // and empty state.
                onDataLoaded(data == null ? 0 : data.getCount());
            }
        });
    }
}
