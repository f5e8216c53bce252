package com.valvivio.video.sister;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.R;
import com.valvivio.video.adapter.RankAdapter;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.AssetsRankEntityArray;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the sister rankings, from the all-time asset rank: type 0 the rich men (who sent the
 * most), type 1 the rising stars (who received the most). 20 users a page; a row opens the user.
 */
public class SisterRankFragment extends BaseRvcFragment {
    private final List<RankUserEntity> rankList = new ArrayList<>();
    private RankAdapter rankAdapter;
    private int type;
    private int nextStart;

    public static SisterRankFragment newInstance(int type) {
        SisterRankFragment fragment = new SisterRankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);
        type = getArguments() == null ? 0 : getArguments().getInt("type");
        pullLoadView = (PullToLoadView) rootView.findViewById(R.id.pull_load_view);
        pullLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        rankAdapter = new RankAdapter(getActivity(), rankList);
        pullLoadView.getRecyclerView().setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AvatarLoader.openUserPage(getActivity(), rankList.get(position).getName());
            }
        });
        setLoading(false);
        return rootView;
    }

    @Override
    protected void setLoading(final boolean isLoadMore) {
        super.setLoading(isLoadMore);
        ApiHelper.getInstance(getContext()).getAssetsRank("all", isLoadMore ? nextStart : 0, 20,
                new ResponseCallback<AssetsRankEntityArray>() {
                    @Override
                    public void onSuccess(AssetsRankEntityArray result) {
                        if (getActivity() == null || result == null) {
                            return;
                        }
                        if (!isLoadMore) {
                            rankList.clear();
                        }
                        List<RankUserEntity> users = type == 1 ? result.getReceive_rank_list() : result.getSend_rank_list();
                        if (users != null) {
                            rankList.addAll(users);
                        }
                        nextStart = result.getNext();
                        rankAdapter.notifyDataSetChanged();
                        onDataLoaded(pageIndex++);
                    }

                    @Override
                    public void onError(String resultDesc) {
                        super.onError(resultDesc);
                        onDataLoaded(pageIndex);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        onLoadError(errorMsg);
                    }
                });
    }
}
