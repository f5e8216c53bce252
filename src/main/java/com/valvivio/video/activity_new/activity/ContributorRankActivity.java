/*
 * Shows users ranked by what they contributed to a given user over a day, week or year period, and
 * keeps the list refreshable by pulling down. initViews reads the target user from the intent,
 * wires the adapter and its click listeners, and styles the day tab. loadData requests the list
 * with the current rankType and displaySurpass, numbers the users by position, and fills the
 * header with the viewer's own standing. Tab clicks, the spike checkbox and a confirmed surpass
 * change that shared state and then call loadData again. The fields rankUsers, rankType, indexDesc
 * and displaySurpass carry this state between the request callbacks and the click handlers.
 */
package com.valvivio.video.activity_new.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.dialog.SpikeHintDialog;
import com.valvivio.video.activity_new.dialog.SurpassConfirmDialog;
import com.valvivio.video.activity_new.dialog.SurpassDialog;
import com.valvivio.video.adapter_new.RankUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.RiceRollContributorEntityArray;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.view_new.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贡献榜
 */

public class ContributorRankActivity extends BaseInjectActivity implements OnRefreshListener {

    /**
     * Each bound view is assigned by ContributorRankActivity_ViewBinding from the id in its
     * annotation, and set back to null by its unbind.
     */
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(R.id.tv_title_fun)
    TextView mRightTv;
    @BindView(R.id.rl_rank_layout)
    RelativeLayout rankLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.tv_contributor_rank)
    AppCompatTextView tvRank;

    @BindView(R.id.tv_contributor_value)
    AppCompatTextView tvValue;

    @BindView(R.id.spikeCheck)
    AppCompatCheckBox spikeCB;

    @BindView(R.id.tab_day)
    AppCompatTextView dayTab;

    @BindView(R.id.tab_week)
    AppCompatTextView weekTab;

    @BindView(R.id.tab_year)
    AppCompatTextView yearTab;

    @BindView(R.id.index_0)
    View dayView;
    @BindView(R.id.index_1)
    View weekView;
    @BindView(R.id.index_2)
    View yearView;

    /**
     * Set by either error callback of loadData so onFinish can choose the error view over the
     * empty view; onFinish resets it to false every time.
     */
    protected boolean hasError;

    /**
     * Name of the user whose contributors are ranked, taken from the "extra_user_id" extra; it is
     * also sent as anchorName in the surpass info request.
     */
    private String userId;
    // 1: 日榜  2: 周榜 3: 年榜
    private int rankType = 1;

    /**
     * Built over the same rankUsers instance that loadData clears and refills.
     */
    private RankUserAdapter rankAdapter;

    private List<RankUserEntity> rankUsers = new ArrayList<>();

    /**
     * Holds the result of ShareUtils.parseRankFlag on the response's index_desc. A value of "1"
     * keeps the spike checkbox locked checked, and updateHeader clears it to empty when the viewer
     * is not on the list.
     */
    private String indexDesc;
    private SurpassDialog surpassDialog;
    private SurpassConfirmDialog surpassConfirmDialog;
    private SpikeHintDialog spikeDialog;

    /**
     * Sent as the displaySurpass parameter of each rank request. It is 0 after a tab change, after
     * a confirmed surpass, or when indexDesc is "1", and 1 otherwise.
     */
    private int displaySurpass = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contributor_rank;
    }

    @Override
    protected void initViews() {
        // userId is null when the extra is absent, which is why loadData checks for null before
        // comparing it.
        userId = getIntent().getStringExtra("extra_user_id");
        mTitleTv.setText(R.string.contributor_rank);
        mRightTv.setText(R.string.asset_rank_total);
        rankAdapter = new RankUserAdapter(mActivity, rankUsers);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(rankAdapter);
        // Only pull-to-refresh is enabled, because loadData always asks for the list from start 0
        // in a single request.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
        mRefreshLayout.setOnRefreshListener(this);
        // A row's surpass button asks for surpass info about that row's user for the currently
        // selected period.
        rankAdapter.setOnSurpassClickListener(new RankUserAdapter.OnSurpassClickListener() {
            @Override
            public void onSurpassClick(RankUserEntity rankUserEntity) {
                showSurpassDialog(userId, rankUserEntity.getName(), rankType);

            }
        });
        rankAdapter.setOnItemClickListener(new RankUserAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int pos) {

                // A row opens the user center only when it has a name, its list_stealth flag is 0,
                // and the name differs from the signed-in user's; a row that fails any of these
                // checks ignores the click.
                if (rankUsers.size() > 0 && !TextUtils.isEmpty(rankUsers.get(pos).getName()) && rankUsers.get(pos).getList_stealth() == 0
                        && !rankUsers.get(pos).getName().equals(YZBApplication.getCurrentUser().getName())) {
                    Intent intent = new Intent(mActivity, UserCenterActivity.class);
                    intent.putExtra("extra_user_id", rankUsers.get(pos).getName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                }
            }
        });

        // Only the day tab is styled here, to match the initial rankType of 1.
        setTabSelected(dayTab, dayView, true);
    }

    @Override
    protected void loadData() {
        // The default request is for 20 rows. When the page belongs to the signed-in user it asks
        // for 100 rows instead and hides the header block that shows the viewer's own rank.
        int count = 20;
        if (userId != null && userId.equals(YZBApplication.getCurrentUser().getName())) {
            count = 100;
            rankLayout.setVisibility(View.GONE);
        }
        OkGo.<RiceRollContributorEntityArray>get(ApiUrls.CONTRIBUTOR_RANK_LIST).tag(this)
                .params("name", userId)
                .params("start", 0)
                .params("count", count)
                .params("type", rankType)
                .params("displaySurpass", displaySurpass)
                .execute(new JsonCallback<RiceRollContributorEntityArray>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<RiceRollContributorEntityArray> response) {
                        RiceRollContributorEntityArray entityArray = response.body();
                        // A null body, or a result that arrives while the activity is finishing,
                        // leaves the previous list as it was.
                        if (entityArray != null && !isFinishing()) {
                            rankUsers.clear();
                            rankUsers.addAll(entityArray.getUsers());
                            indexDesc = ShareUtils.parseRankFlag(entityArray.getIndex_desc());

                            // Ranks are numbered before the header and the adapter use the list,
                            // so a user's rank is their position in the response.
                            assignRanks();
                            updateHeader(entityArray);
                            rankAdapter.setData(rankUsers);
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        hasError = true;
                        ToastUtils.show(mActivity, message);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<RiceRollContributorEntityArray> response) {
                        super.onError(response);
                        hasError = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mRefreshLayout.finishRefresh();
                        if (rankUsers.size() > 0) {
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            spikeCB.setVisibility(View.VISIBLE);
                            emptyLayout.hide();
                        } else {
                            spikeCB.setVisibility(View.GONE);
                            if (hasError) {
                                showErrorView();
                            } else {
                                showEmptyView();
                            }
                        }
                        hasError = false;
                    }
                });


    }

    /**
     * Numbers users from 1 by their position, so the first user gets rank 1 and the twentieth gets
     * rank 20; an empty list is left unchanged.
     */
    private void assignRanks() {
        if (rankUsers.size() > 0) {
            for (int i = 0; i < rankUsers.size(); i++) {
                RankUserEntity rankUser = rankUsers.get(i);
                rankUser.setRank(i + 1);
            }
        }
    }

    /**
     * A selected tab gets red bold text and a visible indicator. An unselected tab gets black3
     * normal text and an INVISIBLE indicator, which keeps its layout space.
     */
    private void setTabSelected(TextView tv, View indexView, boolean selected) {
        if (selected) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorRedTab));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            indexView.setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(ContextCompat.getColor(this, R.color.colorBlack3));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            indexView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tapping the current tab again does nothing and does not reload. Otherwise the list is
     * cleared before the request, so a failed request shows the error view rather than the
     * previous period's rows. A type outside 1 to 3 still sets rankType and reloads, but leaves
     * the tab styling unchanged.
     */
    private void selectTab(int type) {
        if (type == rankType) {
            //如果不改变,不做任何操作
            return;
        }
        displaySurpass = 0;
        spikeCB.setChecked(true);
        spikeCB.setText(getString(R.string.spike_rank));
        rankUsers.clear();
        rankType = type;
        if (1 == type) {
            setTabSelected(dayTab, dayView, true);
            setTabSelected(weekTab, weekView, false);
            setTabSelected(yearTab, yearView, false);
        } else if (2 == type) {
            setTabSelected(dayTab, dayView, false);
            setTabSelected(weekTab, weekView, true);
            setTabSelected(yearTab, yearView, false);
        } else if (3 == type) {
            setTabSelected(dayTab, dayView, false);
            setTabSelected(weekTab, weekView, false);
            setTabSelected(yearTab, yearView, true);
        }
        spikeCB.setChecked(true);
        loadData();
    }

    /**
     * When indexDesc is "1" the checkbox is forced checked and displaySurpass becomes 0. Otherwise
     * displaySurpass becomes 1 and the checkbox keeps its state. A checked box then shows the
     * spike_rank text and hides the surpass buttons; an unchecked box shows think_again and shows
     * them.
     */
    private void updateHeader(RiceRollContributorEntityArray entityArray) {
        if("1".equals(indexDesc)){
            displaySurpass = 0;
            spikeCB.setChecked(true);
        }else{
            displaySurpass = 1;
        }
        if (spikeCB.isChecked()) {
            spikeCB.setText(mActivity.getString(R.string.spike_rank));
        } else {
            spikeCB.setText(mActivity.getString(R.string.think_again));
        }
        rankAdapter.setShowSurpass(!spikeCB.isChecked());

        // A positive index means the viewer is on the list. The value line formats index_riceroll
        // into rice_rank_count, and the rank line shows the raw index_desc, highlighted when the
        // parsed indexDesc is not empty. Otherwise indexDesc is cleared, so the next spike click
        // takes its displaySurpass = 1 branch.
        if (entityArray.getIndex() > 0) {
            long rice = entityArray.getIndex_riceroll();
            tvValue.setText(String.format(mActivity.getString(R.string.rice_rank_count), rice));

            String index = entityArray.getIndex_desc();
            if (!TextUtils.isEmpty(indexDesc)) {
                ShareUtils.setHighlightText(mActivity, tvRank, index, R.color.color_3, R.color.pk_color, -1);
            } else {
                tvRank.setText(index);
                tvRank.setTextColor(mActivity.getResources().getColor(R.color.color_3));
            }
        } else {
            indexDesc = "";
            tvRank.setText(R.string.not_on_the_list);
            tvValue.setText(R.string.hurry_to_brush_gift);
        }
    }

    /**
     * Sends the page's user as anchorName and the tapped row's name as rankName. On success it
     * reuses a single SurpassDialog and passes the same params map on to it. The dialog's action
     * opens a reused SurpassConfirmDialog whose confirm step resets the spike state and reloads.
     * Both listeners are replaced on every call, so only the latest row's type and params apply.
     */
    private void showSurpassDialog(final String userId, String anchorName, final int type) {
        Map<String, String> params = new HashMap();
        params.put("anchorName", userId);
        params.put("rankName", anchorName);
        params.put("type", type + "");
        OkGo.<SurpassInfoEntity>get(ApiUrls.SURPASS_INFO)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<SurpassInfoEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<SurpassInfoEntity> response) {
                        SurpassInfoEntity entity = response.body();
                        if (entity != null && !isFinishing()) {
                            if (surpassDialog == null) {
                                surpassDialog = new SurpassDialog(mActivity);
                            }
                            surpassDialog.showSurpassInfo(entity.getAnchorName(), entity.getNeedEcoin(), entity.getCurrentEcoin(), type, params, "");
                            surpassDialog.setOnSurpassActionListener(new SurpassDialog.OnSurpassActionListener() {
                                @Override
                                public void onSurpassAction() {
                                    if (surpassConfirmDialog == null) {
                                        surpassConfirmDialog = new SurpassConfirmDialog(mActivity);
                                    }
                                    surpassConfirmDialog.setOnSurpassConfirmListener(new SurpassConfirmDialog.OnSurpassConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            //重置spike为true
                                            displaySurpass = 0;
                                            loadData();
                                            spikeCB.setChecked(true);
                                            spikeCB.setText(getString(R.string.spike_rank));
                                        }
                                    });
                                    surpassConfirmDialog.show();
                                }
                            });

                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String message) {
                        super.onErrorInfo(code, message);
                        ToastUtils.show(mActivity, message);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<SurpassInfoEntity> response) {
                        super.onError(response);
                    }
                });

    }

    /**
     * Handles clicks from the six bound ids. tab_0, tab_1 and tab_2 map to rank types 1, 2 and 3,
     * and the right title text opens the total ranking for the same user.
     */
    @Override
    @OnClick({R.id.iv_common_back, R.id.tv_title_fun, R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.spikeCheck})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tab_0:
                selectTab(1);
                break;
            case R.id.tab_1:
                selectTab(2);
                break;
            case R.id.tab_2:
                selectTab(3);
                break;
            case R.id.tv_title_fun:
                //跳转到总榜
                startActivity(new Intent(mActivity, TotalContributorRankActivity.class).putExtra("extra_user_id", userId));
                break;
            // When indexDesc is "1" the click is undone by checking the box again, and a hint
            // dialog is shown. Otherwise the new checked state sets the text and decides whether
            // rows show surpass buttons. Either way the list reloads, and updateHeader applies the
            // same rule again when the response arrives.
            case R.id.spikeCheck:
                if("1".equals(indexDesc)){
                    displaySurpass = 0;
                    if(spikeDialog == null) {
                        spikeDialog = new SpikeHintDialog(mActivity);
                    }
                    spikeDialog.show();
                    spikeCB.setChecked(true);
                }else {
                    displaySurpass = 1;
                    if (spikeCB.isChecked()) {
                        spikeCB.setText(mActivity.getString(R.string.spike_rank));
                    } else {
                        spikeCB.setText(mActivity.getString(R.string.think_again));
                    }
                    rankAdapter.setShowSurpass(!spikeCB.isChecked());
                }
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the same image and title as showEmptyView. Only the recycler view is hidden; the
     * refresh layout stays visible so the user can pull again.
     */
    private void showErrorView() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.showEmpty(R.drawable.icon_empty_rank, getString(R.string.empty_no_data_title));
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.showEmpty(R.drawable.icon_empty_rank, getString(R.string.empty_no_data_title));
    }

    /**
     * Asks again for the current period with the current displaySurpass; onFinish stops the
     * refresh animation.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }
}
