/*
 * Shows a vertical list of discover activities fetched from LiveApi, and opens each entry either
 * as a native detail screen or as a web page, depending on its type. onCreate builds the list and
 * adapter, then calls loadData(false). loadData sends one request from the inherited nextStart
 * offset. Its callback replaces or extends the shared activities list, refreshes the adapter,
 * moves nextStart to the server's next value and reports the count to onLoadComplete. While the
 * app is live, the screen shows a toast and closes before any list setup.
 */
package com.valvivio.video.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.activity.WebViewActivity;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.list.ActivityAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.ActivityEntityArray;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends BaseRvcActivity {
    private List<ActivityEntity> activities;
    private ActivityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.discover_activity);

        activities = new ArrayList<>();

        setContentView(R.layout.activity_common_recycler);
        // The early return matters: after finish() the rest of onCreate would still run, so
        // without it the view lookup, the adapter and the first request would all happen for a
        // screen that is closing.
        if (YZBApplication.getInstance().isLiving()) {
            Toast.makeText(this, R.string.push_not_living_massage_advise, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        // pullLoadView is an inherited field that this class fills itself after setContentView;
        // the scroll listener and loadData both depend on it.
        pullLoadView = (PullToLoadView) findViewById(R.id.pull_load_view);
        // A GridLayoutManager with a span count of 1 and vertical orientation lays the items out
        // as a plain single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);

        adapter = new ActivityAdapter(this, activities);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        pullLoadView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastOffset;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide requests for this activity are paused while the user drags and resumed
                // once scrolling stops, so thumbnails are not fetched in the middle of a drag.
                // Between those two states (settling) the pause stays in effect.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with((Activity) mActivity).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with((Activity) mActivity).resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // lastOffset keeps the vertical scroll offset from the previous onScrolled call,
                // so each callback can take the difference from it.
                int nextStart = pullLoadView.getRecyclerView().computeVerticalScrollOffset();
                int differ = nextStart - lastOffset;
                lastOffset = nextStart;
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes straight into activities, the same list instance the
                // adapter was built with, so both must stay in step.
                ActivityEntity entity = activities.get(position);
                // A type of 0 opens the native detail screen with the id turned into a string. A
                // type of 1 opens a web view on the H5 url. Items of any other type do nothing
                // when tapped.
                if (entity.getType() == 0) {
                    Intent intent = new Intent(ActivityListActivity.this,
                            ActivityDetailActivity.class);
                    intent.putExtra("extra_key_activity_id", "" + entity.getId());
                    intent.putExtra("extra_key_activity_title", entity.getTitle());
                    startActivity(intent);
                } else if (entity.getType() == 1) {
                    Intent intent = new Intent(ActivityListActivity.this,
                            WebViewActivity.class);
                    intent.putExtra("extra_key_url", entity.getH5());
                    intent.putExtra("extra_key_type", 14);
                    intent.putExtra("extra_title", entity.getTitle());
                    intent.putExtra("extra_key_desc", entity.getIntroduction());
                    startActivity(intent);
                }
            }
        });

        loadData(false);
    }

    @Override
    protected void loadData(final boolean refresh) {
        super.loadData(refresh);
        // Asks for up to 10000 entries starting at nextStart in a single request.
        LiveApi.getInstance(this).getActivityList(nextStart, 10000, new ResponseCallback<ActivityEntityArray>() {
            @Override
            public void onSuccess(ActivityEntityArray activityEntityArray) {
                handleResult(activityEntityArray);
            }

            protected void handleResult(ActivityEntityArray result) {
                // When the result is null, the list is left as it is, and onLoadComplete still
                // runs with 0 so the loading state ends.
                if (result != null) {
                    if (!refresh) {
                        activities.clear();
                    }
                    activities.addAll(result.getActivity());
                    // nextStart is still the offset this request used, so this branch fires only
                    // for a first page that holds at least one activity; it is updated further
                    // down, after the adapter has been notified.
                    if (nextStart == 0) {
                        if (adapter != null && activities != null) {
                            if (activities.size() > 0) {
                                adapter.onFirstPageLoaded();
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    nextStart = result.getNext();
                }
                onLoadComplete(result == null ? 0 : result.getCount());
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                // An API-level error is treated as an empty page, while onFailure goes through the
                // error path instead.
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String message) {
                Logger.log(message);
                onLoadError(message);
            }
        });
    }
}
