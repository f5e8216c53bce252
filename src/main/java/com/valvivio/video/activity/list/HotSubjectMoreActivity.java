/*
 * Shows hot subjects in a vertical paged list and opens SubjectDetailActivity for the tapped one,
 * passing its id and a title cut to eight characters. Pages of 20 are requested from nextStart on
 * load more, and each response's next value sets the following start. When a live broadcast is
 * running, the screen shows a notice and closes before the list is built.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.recycler.SubjectAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.SubjectEntity;
import com.valvivio.video.bean.SubjectEntityArray;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：热门话题列表
 * <p>
 */
public class HotSubjectMoreActivity extends BaseRvcActivity {

    private SubjectAdapter subjectAdapter;
    private List<SubjectEntity> subjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hot_topic);

        setContentView(R.layout.activity_common_recycler);

        // When isLiving is true, subjects and the adapter are never created, and the method
        // returns before any load starts.
        if (YZBApplication.getInstance().isLiving()) {
            Toast.makeText(this, R.string.push_not_living_massage_advise, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        final LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(this);
        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Uses the inherited pullLoadView rather than looking it up in the layout.
        pullLoadView.getRecyclerView().setLayoutManager(verticalLayoutManager);

        subjects = new ArrayList<>();
        subjectAdapter = new SubjectAdapter(HotSubjectMoreActivity.this, subjects);
        subjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HotSubjectMoreActivity.this, SubjectDetailActivity.class);
                intent.putExtra("extra_subject_id", subjects.get(position).getId());

                // Titles over eight characters are cut to the first eight plus "...": "ABCDEFGHIJ"
                // becomes "ABCDEFGH...", and an eight-character title passes unchanged.
                if (subjects.get(position).getTitle().length() > 8) {
                    intent.putExtra("extra_subject_title", subjects.get(position).getTitle().substring(0, 8) + "...");
                } else {
                    intent.putExtra("extra_subject_title", subjects.get(position).getTitle());
                }

                startActivity(intent);
            }
        });

        pullLoadView.getRecyclerView().setAdapter(subjectAdapter);

        pullLoadView.initLoad();
    }

    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);

        int start = 0;

        // Start is 0 unless this is a load more and nextStart is positive; after a response with
        // next 40, the next page starts at 40.
        if (loadMore) {
            if (nextStart > 0) {
                start = nextStart;
            }
        }

        LiveApi.getInstance(HotSubjectMoreActivity.this).getHotSubjectList(start, 20, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                final SubjectEntityArray entityArray = (SubjectEntityArray) result;
                handleSubjects(entityArray);
            }

            public void handleSubjects(SubjectEntityArray entityArray) {
                // A null response keeps the list and nextStart as they were and reports 0 items.
                if (null != entityArray) {
                    if (!loadMore) {
                        subjects.clear();
                    }
                    // getActivity holds this page's subject entries; on a fresh load they replace
                    // the list, otherwise they are appended.
                    subjects.addAll(entityArray.getActivity());
                    subjectAdapter.notifyDataSetChanged();
                    nextStart = entityArray.getNext();
                }
                // Reports the response's count, not the list size.
                onLoadComplete(entityArray == null ? 0 : entityArray.getCount());
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String message) {
                Logger.log(message);
                // A failure reports the message through onLoadError, while onError reports an
                // empty load.
                onLoadError(message);
            }
        });

    }
}
