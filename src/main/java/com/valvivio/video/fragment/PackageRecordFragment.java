/*
 * Shows a paged list of package records of one type in a pull-to-refresh recycler view, with the
 * type read from the fragment arguments. initRecyclerView2 builds the records list, the adapter
 * and the empty view. setLoading then asks ApiHelper for 20 records from the current cursor and
 * merges the answer into the records list that the adapter was given. A refresh replaces the list
 * and a load-more appends to it, and pageIndex carries the server's next cursor from one request
 * to the next.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.R;
import com.valvivio.video.adapter.PackageRecordAdapter;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.PackageRecordEntity;
import com.valvivio.video.bean.PackageRecordEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class PackageRecordFragment extends BaseRvcFragment {
    private View rootView;
    /**
     * Passed to the adapter at creation and only changed in place afterwards, never reassigned.
     */
    private List<PackageRecordEntity> records;
    private PackageRecordAdapter recordAdapter;
    /**
     * Holds its initial 1 until the arguments are read; the adapter, the empty view and every
     * request use it.
     */
    private int recordType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);
        initRecyclerView2();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pullLoadView.initLoad();
    }

    private void initRecyclerView2() {
        records = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView = (PullToLoadView) rootView.findViewById(R.id.pull_load_view);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);
        // Arguments must be set before the view is created; a bundle without the "type" key gives
        // 0, which initEmptyView treats like any value other than 1.
        recordType = getArguments().getInt("type");

        // Built only after recordType is read, because the adapter receives the type.
        recordAdapter = new PackageRecordAdapter(getActivity(), records, recordType);
        pullLoadView.getRecyclerView().setAdapter(recordAdapter);
        initEmptyView();
        pullLoadView.initLoad();
        // The refresh spinner starts at the action bar height and ends 200 px lower, so it shows
        // below the bar.
        pullLoadView.getSwipeRefreshLayout().setProgressViewOffset(false,
                getResources().getDimensionPixelSize(R.dimen.action_bar_height),
                getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);
        pullLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    @Override
    protected void setLoading(final boolean isLoadMore) {
        super.setLoading(isLoadMore);
        // Only a load-more with a positive cursor sends pageIndex; a refresh, or a cursor of 0 or
        // less, asks for 0. For example, a load-more with pageIndex 20 requests 20, and a later
        // refresh requests 0.
        final int next = (isLoadMore && pageIndex > 0) ? pageIndex : 0;
        ApiHelper.getInstance(getActivity()).getPackageRecords(next,
                20, recordType, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onRecordsLoaded((PackageRecordEntityArray) result);
                    }

                    @Override
                    public void onError(String resultDesc) {
                        // A server error counts as an empty page, so the load state ends and no
                        // rows are added.
                        super.onError(resultDesc);
                        onDataLoaded(0);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A transport failure shows a network error and takes the base class's
                        // error path instead.
                        RequestUtil.showNetworkError(msg);
                        onLoadError(msg);
                    }

                    public void onRecordsLoaded(PackageRecordEntityArray result) {
                        // A null result leaves the rows and the cursor unchanged and reports a
                        // count of 0.
                        if (result != null) {
                            if (!isLoadMore) {
                                records.clear();
                            }
                            records.addAll(result.getList());
                            recordAdapter.notifyDataSetChanged();
                            pageIndex = result.getNext();
                        }
                        onDataLoaded(result == null ? 0 : result.getCount());
                    }
                });
    }

    /**
     * Reads recordType, so it has to run after the arguments have been read.
     */
    private void initEmptyView() {
        emptyView = pullLoadView.getEmptyView();
        emptyView.setSubTitle("");
        emptyView.setEmptyIcon(R.drawable.ic_record_no_data);
        if (recordType == 1) {
            emptyView.setTitle("");

        } else {
            emptyView.setTitle("");
        }
    }
}
