/*
 * Shows a paged user ranking in a pull-to-refresh recycler, chosen by period (week, month or all
 * time) and by direction (send or receive). The adapter's header toggles change rankType or
 * rankDirection and reload. setLoading requests the current period, and onRankLoaded rebuilds or
 * extends rankList. The request carries only the period; the response holds both directions, and
 * fillRankList picks one. rankList mixes marker rows, told apart by their pinned value, with user
 * rows, and taps on user rows or on the top three open that user's video if it has a vid,
 * otherwise the user's page.
 */
package com.valvivio.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miteto.R;
import com.valvivio.video.activity.list.AssetsRankListActivity;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.RankAdapter;
import com.valvivio.video.adapter.item.AssetsRankHeaderItem;
import com.valvivio.video.adapter.item.rank.RankItemListener;
import com.valvivio.video.base.BaseRvcFragment;
import com.valvivio.video.bean.AssetsRankEntityArray;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseRvcFragment {
    /**
     * After a refresh, index 0 is the pinned-4 row, indices 1 and 2 are the pinned-5 and pinned-6
     * rows, and users start at index 3. That is why the top-three callbacks open 3, 4 and 5.
     */
    private List<RankUserEntity> rankList;
    private RankAdapter rankAdapter;
    private boolean needsRefresh = true;

    /**
     * rankType is the period sent to the server ("weekall", "monthall" or "all"); rankDirection
     * ("send" or "receive") only picks which list of the response is shown.
     */
    private String rankType,rankDirection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_commen_recycler, container, false);
        rankList = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView = (PullToLoadView) rootView.findViewById(R.id.pull_load_view);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);
        pullLoadView.getSwipeRefreshLayout().setProgressViewOffset(false,
                getResources().getDimensionPixelSize(R.dimen.action_bar_height),
                getResources().getDimensionPixelSize(R.dimen.action_bar_height) + 200);
        rankAdapter = new RankAdapter(getActivity(), rankList);
        pullLoadView.getRecyclerView().setAdapter(rankAdapter);
        // Starts on the weekly send ranking.
        rankDirection = "send";
        rankType = "weekall";
        // Maps the first, second and third place to the user rows at indices 3, 4 and 5;
        // openRankItem ignores an index past the end, which covers a list with fewer than three
        // users.
        rankAdapter.setRankItemListener(new RankItemListener() {
            @Override
            public void onTopOneClick() {
                openRankItem(3);
            }

            @Override
            public void onTopTwoClick() {
                openRankItem(4);
            }

            @Override
            public void onTopThreeClick() {
                openRankItem(5);
            }
        });
        rankAdapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                RankUserEntity item = rankList.get(position);
                if (item == null) {
                    return;
                }

                // Pinned 5 and 6 are the marker rows added by fillRankList, and tapping them does
                // nothing.
                if (item.getPinned() == 5 || item.getPinned() == 6) {
                    return;
                }

                // A pinned-2 row opens the assets rank list for its type instead of a user.
                if (item.getPinned() == 2) {
                    Intent intent = new Intent(getActivity(), AssetsRankListActivity.class);
                    intent.putExtra("extra_key_assets_rank_type", item.getType());
                    startActivity(intent);
                    return;
                }

                // A row's adapter position is its entry's index; a position past the end is
                // ignored.
                if (position >= rankList.size()) {
                    return;
                }
                RankUserEntity entity = rankList.get(position);
                // A row without a name is not opened. Otherwise a non-empty vid goes to watchVideo
                // with its permission, and an empty one opens the user page by name.
                if (TextUtils.isEmpty(entity.getName())) {
                    return;
                }
                if (!TextUtils.isEmpty(entity.getVid())) {
                    ShareUtils.watchVideo(getActivity(), entity.getVid(), entity.getPermission());
                } else {
                    AvatarLoader.openUserPage(getActivity(), entity.getName());
                }
            }
        });

        // Each toggle changes one of the two selectors and calls initLoad, so the list reloads
        // with the new choice.
        rankAdapter.setOnRankHeaderClickListener(new AssetsRankHeaderItem.OnRankHeaderClickListener() {
            @Override
            public void onSendClick() {
                rankDirection = "send";
                pullLoadView.initLoad();
            }

            @Override
            public void onReceiveClick() {
                rankDirection = "receive";
                pullLoadView.initLoad();
            }

            @Override
            public void onWeekClick() {
                rankType = "weekall";
                pullLoadView.initLoad();
            }

            @Override
            public void onMonthClick() {
                rankType = "monthall";
                pullLoadView.initLoad();
            }

            @Override
            public void onAllClick() {
                rankType = "all";
                pullLoadView.initLoad();
            }
        });

        pullLoadView.initLoad();
        setLoading(false);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            needsRefresh = true;
        }
    }

    @Override
    protected void setLoading(final boolean isLoadMore) {
        super.setLoading(isLoadMore);
        // Asks for 20 rows of rankType starting at pageIndex; rankDirection is not sent.
        ApiHelper.getInstance(getActivity()).getAssetsRank(rankType, pageIndex,
                20, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onRankLoaded((AssetsRankEntityArray) result);
                    }

                    @Override
                    public void onError(String resultDesc) {
                        super.onError(resultDesc);
                        onDataLoaded(0);
                    }

                    @Override
                    public void onFailure(String msg) {
                        RequestUtil.showNetworkError(msg);
                        onLoadError(msg);
                    }

                    public void onRankLoaded(AssetsRankEntityArray result) {
                        if (result != null) {
                            // A refresh empties the list and puts the pinned-4 row back first, so
                            // fillRankList sees a size of 1 and adds its two marker rows again.
                            if (!isLoadMore) {
                                rankList.clear();
                                RankUserEntity item = new RankUserEntity();
                                item.setPinned(4);
                                rankList.add(item);
                            }

                            fillRankList(result);
                            rankAdapter.notifyDataSetChanged();
                            // The server's next cursor becomes the page for the following
                            // load-more.
                            pageIndex = result.getNext();
                        }
                        // A null result keeps the current rows and reports a count of 0.
                        onDataLoaded(result == null ? 0 : result.getCount());
                        pullLoadView.setComplete();
                        pullLoadView.setComplete();
                    }
                });
    }

    /**
     * Appends the column items (once per refresh) and the users of the list for the current period and direction.
     * shownRankType combines both: weekall with receive gives "weekreceive", while "all" uses
     * plain "send" or "receive". An unknown period falls back to the send list.
     */
    private void fillRankList(AssetsRankEntityArray result) {
        String type = rankType;
        List<RankUserEntity> array = null;
        String shownRankType = "send";
        switch (type) {
            case "all":
                if("send".equals(rankDirection)){
                    shownRankType = "send";
                    array = result.getSend_rank_list();
                }else {
                    shownRankType = "receive";
                    array = result.getReceive_rank_list();
                }
                break;
            case "weekall":
                if("send".equals(rankDirection)){
                    shownRankType = "weeksend";
                    array = result.getSend_rank_list();
                }else {
                    shownRankType = "weekreceive";
                    array = result.getReceive_rank_list();
                }
                break;
            case "monthall":
                if("send".equals(rankDirection)){
                    shownRankType = "monthsend";
                    array = result.getSend_rank_list();
                }else {
                    shownRankType = "monthreceive";
                    array = result.getReceive_rank_list();
                }
                break;
            default:
                shownRankType = "send";
                array = result.getSend_rank_list();
                break;

        }
        // If the chosen direction's list is null, nothing is added, not even the marker rows.
        if (array != null) {
            // A size of 1 means only the pinned-4 row is present, and a size of 0 means nothing
            // is; in that case the markers land at indices 0 and 1. On a load-more after a
            // refresh, the list already holds them.
            if (rankList.size() <= 1) {
                RankUserEntity leftItem = new RankUserEntity();
                leftItem.setPinned(5);
                leftItem.setType(shownRankType);
                rankList.add(leftItem);

                RankUserEntity rightItem = new RankUserEntity();
                rightItem.setPinned(6);
                rightItem.setType(shownRankType);
                rankList.add(rightItem);
            }
            // Example: after a refresh the list is [4, 5, 6], so firstRank is 1 and three users
            // get 1, 2 and 3. The next load-more sees size 6 and numbers from 4.
            int firstRank = rankList.size() - 2;

            for (int i = 0; i < array.size(); i++) {
                RankUserEntity entity = array.get(i);
                entity.setType(shownRankType);
                // Ranks are 1-based and continue from the users already listed.
                entity.setRank(firstRank + i);
                rankList.add(entity);
            }
        }
    }

    /**
     * Checks the index against rankList itself, then opens a video or a user page by the same rule
     * as a row tap.
     */
    public void openRankItem(int position) {
        if (position < 0 || position >= rankList.size()) {
            return;
        }
        RankUserEntity entity = rankList.get(position);
        if (TextUtils.isEmpty(entity.getName())) {
            return;
        }
        if (!TextUtils.isEmpty(entity.getVid())) {
            ShareUtils.watchVideo(getActivity(), entity.getVid(), entity.getPermission());
        } else {
            AvatarLoader.openUserPage(getActivity(), entity.getName());
        }
    }
}
