/*
 * Works as the same topic picker as the live screen, but for playback: it stores its choice under
 * the _playback AppPrefs keys and sends action_set_vod_home_topic_success. loadData removes the
 * first entry of the response list, keeps topics with a positive id, and marks the one that
 * matches the saved playback id. A click saves that topic's id and name and closes the screen. The
 * complete button saves the current id, and saves the name only when one is known.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.recycler.TopicAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.VideoTopicEntity;
import com.valvivio.video.bean.VideoTopicEntityArray;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.db.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class HomeVodTopicListActivity extends BaseRvcActivity {

    private ArrayList<VideoTopicEntity> topics;
    private TopicAdapter topicAdapter;
    /**
     * Index of the marked topic in topics; 0 by default.
     */
    private int selectedPosition;
    private long currentTopicId;
    private TextView completeView;
    /**
     * Set only by a click: selectCurrentTopic restores the id but not the name, so the name stays
     * null until the user clicks.
     */
    private String currentTopicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.live_topic);
        setContentView(R.layout.activity_home_topic_list);
        topics = new ArrayList<>();

        initViews();
    }

    private void initViews() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(HomeVodTopicListActivity.this, 4);
        findViewById(R.id.topic_line_iv).setVisibility(View.GONE);
        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(gridLayoutManager);
        topicAdapter = new TopicAdapter(topics);
        topicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears the mark at the old index and redraws it before marking the clicked
                // topic, so only one topic is flagged.
                topics.get(selectedPosition).setSelect(false);
                topicAdapter.notifyItemChanged(selectedPosition);

                VideoTopicEntity videoTopicEntity = topics.get(position);
                videoTopicEntity.setSelect(true);
                currentTopicId = videoTopicEntity.getId();
                currentTopicName = videoTopicEntity.getTitle();
                selectedPosition = position;
                topicAdapter.notifyItemChanged(selectedPosition);

                // Playback keys are separate from the live screen's keys, so the two choices are
                // stored apart.
                AppPrefs.getInstance(HomeVodTopicListActivity.this).putLong("extra_key_current_topic_id_playback", currentTopicId);
                AppPrefs.getInstance(HomeVodTopicListActivity.this).putString("extra_key_current_topic_name_playback", currentTopicName);
                Intent intent = new Intent();
                intent.setAction("action_set_vod_home_topic_success");
                // No extras are sent; receivers read the choice from AppPrefs, written just above.
                sendBroadcast(intent);

                finish();
            }
        });

        pullLoadView.getRecyclerView().setAdapter(topicAdapter);
        pullLoadView.initLoad();

        completeView = (TextView) findViewById(R.id.complete_tv);
        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.getInstance(HomeVodTopicListActivity.this).putLong("extra_key_current_topic_id_playback", currentTopicId);
                // When no topic was clicked the name is null, so the stored playback name is left
                // as it was while the id is still written. With no restored match, the id written
                // is 0.
                if (currentTopicName != null) {
                    AppPrefs.getInstance(HomeVodTopicListActivity.this).putString("extra_key_current_topic_name_playback", currentTopicName);
                }
                Intent intent = new Intent();
                intent.setAction("action_set_vod_home_topic_success");
                sendBroadcast(intent);
                finish();
            }
        });

        // Enabled only after a non-null response has been handled.
        completeView.setEnabled(false);
    }


    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);
        LiveApi.getInstance(this).getTopicList(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                final VideoTopicEntityArray entityArray = (VideoTopicEntityArray) result;
                handleTopics(entityArray);
            }

            public void handleTopics(VideoTopicEntityArray entityArray) {

                if (entityArray == null || isFinishing()) {
                    return;
                }

                if (!loadMore) {
                    topics.clear();
                }

                List<VideoTopicEntity> entities = entityArray.getTopics();
                // Removes element 0 of the list getTopics returns; on an empty list nothing is
                // removed.
                if (!entities.isEmpty()) {
                    entityArray.getTopics().remove(0);
                }
                // selectedPosition indexes topics, which keeps only the entries with positive
                // ids.
                for (VideoTopicEntity entity : entities) {
                    // Zero and negative ids are skipped: for ids 0, 4, -1 and 9, only 4 and 9 are
                    // added.
                    if (entity.getId() > 0) {
                        topics.add(entity);
                    }
                }
                selectCurrentTopic(topics);
                // Passes the size of topics after filtering, which also counts earlier entries
                // when loadMore is true.
                onLoadComplete(topics.size());
                pullLoadView.setComplete();
                // Paging is switched off after each load.
                pullLoadView.setLoadMoreEnabled(false);
                pullLoadView.setComplete();
                completeView.setEnabled(true);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String message) {
                Logger.log(message);
                onLoadComplete(0);
            }
        });
    }

    /**
     * Marks the first topic whose id equals the saved playback id and records its id and index,
     * but not its title. With no saved value the default 0 matches nothing, because only positive
     * ids are kept.
     */
    private void selectCurrentTopic(List<VideoTopicEntity> topics) {
        if (topics == null) {
            return;
        }

        for (int i = 0; i < topics.size(); i++) {
            VideoTopicEntity entity = topics.get(i);
            if (AppPrefs.getInstance(HomeVodTopicListActivity.this).getLong("extra_key_current_topic_id_playback", 0L) == entity.getId()) {
                entity.setSelect(true);
                currentTopicId = entity.getId();
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * Each finish plays the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
    }

}
