/*
 * Lists nearby live videos in a single-column list and plays a video when its row is tapped.
 * onCreate starts the first load through pullLoadView.initLoad() instead of calling loadData
 * directly. Each response appends videos and sets the next offset from the distance of the last
 * video. If loading fails, the empty view offers a button that closes this screen and broadcasts a
 * request for the discover tab.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.video.VideoListAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class CityWideLiveActivity extends BaseRvcActivity {
    private List<VideoEntity> videos;
    private VideoListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        videos = new ArrayList<>();
        setTitle(R.string.person_item_title_city_wide);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);

        // videos is shared with the adapter, so the adapter reads the same list that handleResult
        // changes.
        adapter = new VideoListAdapter(this, videos);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A row with an empty vid is ignored. Otherwise the video is opened, and the
                // analytics event is logged only when playback starts.
                if (!TextUtils.isEmpty(videos.get(position).getVid())) {
                    ShareUtils.watchVideo(getApplicationContext(), videos.get(position));
                    AnalyticsUtils.onEvent("plaza_now_thumb");
                }
            }
        });

        pullLoadView.initLoad();
        // The header count is set to 1 here and reset to 0 when the first response is handled.
        pullLoadView.setHeaderCount(1);
    }

    @Override
    protected void loadData(final boolean refresh) {
        super.loadData(refresh);
        LiveApi.getInstance(this).getCityWideVideos(nextStart, 20, new ResponseCallback<VideoEntityArray>() {
            @Override
            public void onSuccess(VideoEntityArray videoEntityArray) {
                handleResult(videoEntityArray);
            }

            protected void handleResult(VideoEntityArray result) {
                // A response that arrives after the screen has started finishing is dropped.
                if (isFinishing()) return;
                // Results are appended here. A first-page load (refresh false, as a pull to
                // refresh sends) first clears videos so the new first page replaces the old rows.
                if (!refresh) {
                    videos.clear();
                }
                for (VideoEntity video : result.getVideos()) {
                    // Each incoming video is given a pinned value of 130 before it is added.
                    video.setPinned(130);
                    videos.add(video);
                }

                // An empty page leaves nextStart unchanged, since there is no last video to take a
                // distance from.
                if (result.getVideos().size() > 0) {
                    bindVideos(videos);
                    // the next page continues from the distance of the last loaded video
                    nextStart = videos.get(videos.size() - 1).getDistance();
                }
                adapter.notifyDataSetChanged();

                // The count is reported after the header count is reset, so the load-complete
                // handling runs with no header.
                pullLoadView.setHeaderCount(0);
                onLoadComplete(result.getCount());
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String message) {
                onLoadError(message);
                Logger.log(message);
            }
        });
    }

    /**
     * Sets the empty view's title and its button. The button finishes this activity and then sends
     * the "action_tab_discover" broadcast.
     */
    private void showEmptyView() {
        pullLoadView.getEmptyView().setTitle(getString(R.string.city_wide_no_user));
        pullLoadView.getEmptyView().setButton(getString(R.string.city_wide_go_home),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        Intent intent = new Intent("action_tab_discover");
                        sendBroadcast(intent);
                    }
                });
    }

    @Override
    protected void onLoadError(String error) {
        super.onLoadError(error);
        showEmptyView();
    }
}
