/*
 * Shows the topic list in a four-column grid and lets the user pick one topic as the current home
 * topic. loadData fetches the list and drops entries with id 0 or with the timeline_item_title_now
 * title. It then marks the topic whose id matches the one saved in AppPrefs, so selectedPosition,
 * currentTopicId and currentTopicName start from the last choice. A click on a topic, or on the
 * complete button, writes the id and name back to AppPrefs, sends the
 * action_set_home_topic_success broadcast and closes the screen. The complete button stays
 * disabled until a load has been handled.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.recycler.TopicAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.VideoTopicEntity;
import com.valvivio.video.bean.VideoTopicEntityArray;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.db.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 直播 频道页面 - GridView - 标签类型
 */

public class HomeTopicListActivity extends BaseRvcActivity {

    /**
     * Backing list of the adapter, which is built on this same list, so changes here show once the
     * adapter is notified.
     */
    private ArrayList<VideoTopicEntity> topics;
    private TopicAdapter topicAdapter;
    /**
     * Index into topics of the marked topic; it is 0 even when nothing is marked, and each click
     * first clears the flag at this index.
     */
    private int selectedPosition;
    /**
     * Id and title of the chosen topic; they stay 0 and null until selectCurrentTopic finds a
     * match or the user clicks.
     */
    private long currentTopicId;
    private TextView completeView;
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
        // Four cells per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(HomeTopicListActivity.this, 4);

        findViewById(R.id.topic_line_iv).setVisibility(View.GONE);

        // The back arrow closes without writing anything to AppPrefs.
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
                // With an empty list, selectedPosition 0 is not below size 0, so the click is
                // ignored.
                if (selectedPosition >= topics.size()) {
                    return;
                }
                // Clears the old mark first so only one topic stays flagged, and redraws that
                // cell.
                topics.get(selectedPosition).setSelect(false);
                topicAdapter.notifyItemChanged(selectedPosition);

                VideoTopicEntity videoTopicEntity = topics.get(position);
                // A topic with id -1 resets the selection to the first topic
                if (videoTopicEntity.getId() == -1) {
                    // Posts an EventBusMessage built with 30 to EventBus subscribers before the
                    // first topic is marked.
                    EventBus.getDefault().post(new EventBusMessage(30));
                    // The clicked -1 entry itself is never marked: clicking it at position 3 marks
                    // topics[0] and sets selectedPosition to 0, so the redraw below hits cell 0.
                    VideoTopicEntity entity = topics.get(0);
                    entity.setSelect(true);
                    currentTopicId = entity.getId();
                    currentTopicName = entity.getTitle();
                    selectedPosition = 0;
                } else {
                    videoTopicEntity.setSelect(true);
                    currentTopicId = videoTopicEntity.getId();
                    currentTopicName = videoTopicEntity.getTitle();
                    selectedPosition = position;
                }

                // Redraws the newly marked cell, which is the clicked one or cell 0 after a reset.
                topicAdapter.notifyItemChanged(selectedPosition);

                // Both values are written before the broadcast, so a receiver reading AppPrefs
                // after it sees the new choice.
                AppPrefs.getInstance(HomeTopicListActivity.this).putLong("extra_key_current_topic_id", currentTopicId);
                AppPrefs.getInstance(HomeTopicListActivity.this).putString("extra_key_current_topic_name", currentTopicName);

                // The intent carries no extras; receivers get the choice only through the AppPrefs
                // values written above.
                Intent intent = new Intent();
                intent.setAction("action_set_home_topic_success");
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
                // Saves whatever is current, which may be the id and name restored by selectCurrentTopic.
                // The name stays null until a topic is restored or clicked.
                AppPrefs.getInstance(HomeTopicListActivity.this).putLong("extra_key_current_topic_id", currentTopicId);
                AppPrefs.getInstance(HomeTopicListActivity.this).putString("extra_key_current_topic_name", currentTopicName);
                Intent intent1 = new Intent();
                intent1.setAction("action_set_home_topic_success");
                sendBroadcast(intent1);
                finish();
            }
        });

        // Disabled until handleTopics has run for a non-null response, so saving cannot happen
        // before the saved choice is restored.
        completeView.setEnabled(false);
    }

    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);
        LiveApi.getInstance(HomeTopicListActivity.this).getTopicList(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                final VideoTopicEntityArray entityArray = (VideoTopicEntityArray) result;
                handleTopics(entityArray);
            }

            public void handleTopics(VideoTopicEntityArray entityArray) {
                // A null result or a closing screen leaves the list and the disabled complete
                // button as they were.
                if (entityArray == null || isFinishing()) {
                    return;
                }
                // A fresh load replaces the list; loadMore appends to it.
                if (!loadMore) {
                    topics.clear();
                }
                final List<VideoTopicEntity> originalTopics = entityArray.getTopics();
                final List<VideoTopicEntity> validTopics;

                // Only non-empty lists are filtered; a null list becomes an empty one so addAll
                // below gets a list.
                if (originalTopics != null && originalTopics.size() > 0) {
                    validTopics = filterValidTopics(originalTopics);
                } else {
                    validTopics = originalTopics != null ? originalTopics : new ArrayList<VideoTopicEntity>();
                }

                topics.addAll(validTopics);
                // Selection runs over topics after filtering, so selectedPosition indexes that list.
                selectCurrentTopic(topics);
                // Reports the count the server returned before filtering: for 10 topics with 2
                // filtered out, 10 is passed while 8 are shown.
                onLoadComplete(originalTopics == null ? 0 : originalTopics.size());
                pullLoadView.setComplete();
                // Paging is turned off, so the whole list comes from this one request.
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
     * Marks the first topic whose id equals the saved extra_key_current_topic_id and copies its
     * id, title and index into the fields. Because of the break, the first of any duplicate ids
     * wins. With no saved value the default 0 is compared, and since filterValidTopics drops id 0
     * topics, nothing is marked then. Earlier marks are not cleared here.
     */
    private void selectCurrentTopic(List<VideoTopicEntity> topics) {
        if (topics == null) {
            return;
        }

        for (int i = 0; i < topics.size(); i++) {
            VideoTopicEntity entity = topics.get(i);
            if (AppPrefs.getInstance(HomeTopicListActivity.this).getLong("extra_key_current_topic_id", 0L) == entity.getId()) {
                entity.setSelect(true);
                currentTopicId = entity.getId();
                currentTopicName = entity.getTitle();
                selectedPosition = i;
                break;
            }
        }
    }

    /**
     * Each finish, whether from the back arrow, a topic click or the complete button, plays the
     * slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.task_slide_in_left, R.anim.task_slide_out_right);
    }

    /**
     * Builds a new list without topics whose id is 0 or whose title equals the
     * timeline_item_title_now string, and leaves the input list unchanged. For example, ids 0, 5
     * and 7, where 7 carries that title, yield only the id 5 topic.
     */
    private List<VideoTopicEntity> filterValidTopics(@NonNull List<VideoTopicEntity> originalTopics) {
        List<VideoTopicEntity> validTopics = new ArrayList<>();

        for (VideoTopicEntity entity : originalTopics) {
            if (entity.getId() == 0 || getString(R.string.timeline_item_title_now).equals(entity.getTitle())) {
                continue;
            }

            validTopics.add(entity);
        }

        return validTopics;
    }
}
