package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.RankAdapter;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.AssetsRankEntityArray;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The full list of one asset rank, "extra_key_assets_rank_type": send or receive, for all time or
 * with a week/month prefix (weeksend, monthreceive...). 20 users a page.
 */
public class AssetsRankListActivity extends BaseRvcActivity {

    private final List<RankUserEntity> rankList = new ArrayList<>();
    private RankAdapter rankAdapter;
    private String period;
    private boolean isReceive;
    private int nextStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        setTitle(R.string.rank);
        String type = getIntent().getStringExtra("extra_key_assets_rank_type");
        type = TextUtils.isEmpty(type) ? "send" : type;
        isReceive = type.endsWith("receive");
        period = type.startsWith("week") ? "weekall" : type.startsWith("month") ? "monthall" : "all";
        pullLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new RankAdapter(this, rankList);
        pullLoadView.getRecyclerView().setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RankUserEntity entity = rankList.get(position);
                if (!TextUtils.isEmpty(entity.getVid())) {
                    ShareUtils.watchVideo(AssetsRankListActivity.this, entity.getVid(), entity.getPermission());
                } else {
                    AvatarLoader.openUserPage(AssetsRankListActivity.this, entity.getName());
                }
            }
        });
        loadData(false);
    }

    @Override
    protected void loadData(final boolean isLoadMore) {
        super.loadData(isLoadMore);
        ApiHelper.getInstance(this).getAssetsRank(period, isLoadMore ? nextStart : 0, 20,
                new ResponseCallback<AssetsRankEntityArray>() {
                    @Override
                    public void onSuccess(AssetsRankEntityArray result) {
                        if (!isLoadMore) {
                            rankList.clear();
                        }
                        if (result != null) {
                            List<RankUserEntity> users = isReceive ? result.getReceive_rank_list() : result.getSend_rank_list();
                            if (users != null) {
                                rankList.addAll(users);
                            }
                            nextStart = result.getNext();
                        }
                        rankAdapter.notifyDataSetChanged();
                        onDataLoaded(result == null ? 0 : result.getCount());
                    }

                    @Override
                    public void onError(String resultDesc) {
                        super.onError(resultDesc);
                        onDataLoaded(0);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        onLoadError(errorMsg);
                    }
                });
    }
}
