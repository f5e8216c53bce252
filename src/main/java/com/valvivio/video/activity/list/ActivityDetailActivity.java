package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.video.VideoListAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.ActivityEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.bean.video.VideoEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One event ("extra_key_activity_id", titled "extra_key_activity_title"): its introduction and
 * the videos taking part, 20 a page. A video opens the player.
 */
public class ActivityDetailActivity extends BaseRvcActivity {
    private final List<VideoEntity> videos = new ArrayList<>();
    private VideoListAdapter adapter;
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        activityId = getIntent().getStringExtra("extra_key_activity_id");
        setTitle(getIntent().getStringExtra("extra_key_activity_title"));
        pullLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(this, videos);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ShareUtils.watchVideo(getApplicationContext(), videos.get(position));
            }
        });
        ApiHelper.getInstance(this).getActivityDetail(activityId, new ResponseCallback<ActivityEntity>() {
            @Override
            public void onSuccess(ActivityEntity entity) {
                if (entity != null && !isFinishing() && !TextUtils.isEmpty(entity.getIntroduction())) {
                    TextView introText = (TextView) findViewById(R.id.activity_intro_tv);
                    introText.setText(entity.getIntroduction());
                    introText.setVisibility(View.VISIBLE);
                }
            }
        });
        loadData(false);
    }

    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);
        ApiHelper.getInstance(this).getActivityVideos(activityId, nextStart, 20, new ResponseCallback<VideoEntityArray>() {
            @Override
            public void onSuccess(VideoEntityArray result) {
                if (isFinishing()) {
                    return;
                }
                if (!loadMore) {
                    videos.clear();
                }
                if (result != null && result.getVideos() != null) {
                    videos.addAll(result.getVideos());
                }
                adapter.notifyDataSetChanged();
                onLoadComplete(result == null || result.getVideos() == null ? 0 : result.getVideos().size());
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
