/*
 * Shows a paged, single-column list of cooperation entries and opens a detail screen for the
 * tapped one. Each request asks for 20 entries, starting at nextStart when more are wanted, and
 * the response's next value becomes the start of the following page. If the app reports a live
 * broadcast in progress, the screen shows a notice and closes before any list is set up.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.list.CooperationAdapter;
import com.valvivio.video.activity_new.CooperationDetailListActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.CooperationEntityArray;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.net.Logger;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:热门频道列表界面
 * <p>
 */
public class HotChannelActivity extends BaseRvcActivity {

    /**
     * Backing list of the adapter; cleared on a fresh load and appended to on load more.
     */
    private List<CooperationEntity> cooperations;
    private CooperationAdapter channelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.person_item_title_cooperation);
        cooperations = new ArrayList<>();

        setContentView(R.layout.activity_common_recycler);

        // The layout is set before this check, but nothing else is built: when isLiving is true
        // the screen shows a toast, finishes and returns.
        if (YZBApplication.getInstance().isLiving()) {
            Toast.makeText(this, R.string.push_not_living_massage_advise, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Looks up pullLoadView in activity_common_recycler, which must contain pull_load_view.
        pullLoadView = (PullToLoadView) findViewById(R.id.pull_load_view);
        // One column, so the grid works as a vertical list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(HotChannelActivity.this, 1);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(gridLayoutManager);
        channelAdapter = new CooperationAdapter(HotChannelActivity.this, cooperations);
        pullLoadView.getRecyclerView().setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HotChannelActivity.this, CooperationDetailListActivity.class);
                // The coid is sent as a string through "" + coid, and the whole entity as a
                // Serializable extra. The cast needs CooperationEntity to implement Serializable,
                // or it throws ClassCastException.
                intent.putExtra("extra_key_coid", "" + cooperations.get(position).getCoid());
                intent.putExtra("extra_key_co_entity", (Serializable) cooperations.get(position));
                startActivity(intent);
            }
        });

        // The first page is requested directly with loadMore false.
        loadData(false);
    }

    @Override
    protected void loadData(final boolean loadMore) {
        super.loadData(loadMore);
        int start = 0;

        // Start is 0 on a fresh load or when nextStart is not positive; after a page whose next is
        // 20, load more asks for entries from 20 onward.
        if (loadMore) {
            if (nextStart > 0) {
                start = nextStart;
            }
        }
        LiveApi.getInstance(HotChannelActivity.this).getCooperationList(start, 20, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                final CooperationEntityArray entityArray = (CooperationEntityArray) result;
                handleCooperations(entityArray);
            }

            public void handleCooperations(CooperationEntityArray entityArray) {
                // A null response leaves the list and nextStart as they were and reports 0.
                if (null != entityArray) {
                    if (!loadMore) {
                        cooperations.clear();
                    }
                    cooperations.addAll(entityArray.getCooperations());
                    channelAdapter.notifyDataSetChanged();

                    nextStart = entityArray.getNext();
                }
                // Reports the response's count field, not the size of the list.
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
                // A failure goes to onLoadError with the message, while onError reports an empty
                // load.
                onLoadError(message);
            }
        });
    }
}
