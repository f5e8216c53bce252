/*
 * Shows the total contributor ranking for the user named by "extra_user_id", loaded from
 * CONTRIBUTOR_RANK_URL on start and on each pull-to-refresh. A successful load replaces the list,
 * numbers each entry by its position, and fills a header with the viewer's own standing and a
 * spike checkbox. rankFlag, parsed from the response, and displaySurpass are shared by loadData,
 * updateHeader and the click handlers. displaySurpass is sent with every request, and the checkbox
 * state decides whether the adapter shows surpass buttons. A surpass tap queries SURPASS_INFO_URL
 * and chains a surpass dialog and a confirm dialog, and confirming reloads the list.
 */
package com.valvivio.video.activity_new.activity;

import android.content.Intent;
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
import com.lzy.okgo.model.Response;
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

public class TotalContributorRankActivity extends BaseInjectActivity implements OnRefreshListener {
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_common_title)
    TextView mTitleTv;
    @BindView(R.id.rl_rank_layout)
    RelativeLayout rankLayout;
    @BindView(R.id.tv_contributor_rank)
    AppCompatTextView tvRank;
    @BindView(R.id.tv_contributor_value)
    AppCompatTextView tvValue;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spikeCheck)
    AppCompatCheckBox spikeCB;

    /**
     * Shared with the adapter and refilled in place on each successful load. Click handlers index
     * into it by adapter position.
     */
    private List<RankUserEntity> rankUsers= new ArrayList<>();
    private RankUserAdapter rankAdapter;
    /**
     * Set by either error callback and reset at the end of every onFinish, so it only describes
     * the request that just ended.
     */
    protected boolean loadFailed;
    private SurpassConfirmDialog surpassConfirmDialog;
    private String userId,rankFlag;
    /**
     * Sent as a request parameter. It is 0 after rankFlag "1" or a confirmed surpass, and 1 when
     * the spike checkbox is handled without that flag.
     */
    private int displaySurpass=0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_total_contributor_rank;
    }


    @Override
    protected void initData() {
        userId= getIntent().getStringExtra("extra_user_id");
        mTitleTv.setText(R.string.asset_rank_total);
        rankAdapter= new RankUserAdapter(mActivity,rankUsers);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(rankAdapter);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
        mRefreshLayout.setOnRefreshListener(this);
        // A surpass tap queries with the viewed user as the anchor, the tapped entry's name as the
        // rank name, and type 0.
        rankAdapter.setOnSurpassClickListener(new RankUserAdapter.OnSurpassClickListener() {
            @Override
            public void onSurpassClick(RankUserEntity rankUserEntity) {
                checkSurpass(userId,rankUserEntity.getName(),0);
            }
        });
        rankAdapter.setOnItemClickListener(new RankUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The profile opens only for an entry with a non-empty name and a list_stealth of
                // 0, and only when the name differs from the current user's.
                if(rankUsers.size()>0){
                    if (!TextUtils.isEmpty(rankUsers.get(position).getName())&&
                            rankUsers.get(position).getList_stealth() == 0&&
                            !rankUsers.get(position).getName().equals(YZBApplication.getCurrentUser().getName())) {
                        Intent intent = new Intent(mActivity, UserCenterActivity.class);
                        intent.putExtra("extra_user_id", rankUsers.get(position).getName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Viewing one's own list asks for 100 entries and hides the own-rank header. Any other
        // user, including a null userId, gets 20 entries.
        int count=20;
        if(userId!=null&&userId.equals(YZBApplication.getCurrentUser().getName())){
            count=100;
            rankLayout.setVisibility(View.GONE);
        }
        OkGo.<RiceRollContributorEntityArray>get(ApiUrls.CONTRIBUTOR_RANK_URL).tag(this)
                .params("name",userId).params("start",0).params("count",count).params("type",0)
                .params("displaySurpass",displaySurpass).execute(new JsonCallback<RiceRollContributorEntityArray>() {
            @Override
            public void onSuccess(Response<RiceRollContributorEntityArray> response) {
                RiceRollContributorEntityArray entityArray = response.body();
                // With a null body or a finishing activity the list stays as it was, and onFinish
                // still runs.
                if (entityArray != null&&!isFinishing()) {
                    rankUsers.clear();
                    rankUsers.addAll(entityArray.getUsers());
                    // rankFlag is parsed from index_desc before updateHeader runs, because
                    // updateHeader reads it.
                    rankFlag= ShareUtils.parseRankFlag(entityArray.getIndex_desc());
                    updateRanks();
                    updateHeader(entityArray);
                    rankAdapter.setData(rankUsers);
                }
            }
            @Override
            public void onErrorInfo(String error_code, String msg) {
                super.onErrorInfo(error_code, msg);
                loadFailed = true;
            }

            @Override
            public void onError(Response<RiceRollContributorEntityArray> response) {
                super.onError(response);
                loadFailed = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the refresh indicator always
                // stops. A non-empty list is shown. An empty list hides the checkbox and shows an
                // empty state chosen by loadFailed.
                mRefreshLayout.finishRefresh();
                if (rankUsers.size()>0) {
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    spikeCB.setVisibility(View.VISIBLE);
                    emptyLayout.hide();
                } else {
                    spikeCB.setVisibility(View.GONE);
                    if (loadFailed) {
                        showEmptyRank();
                    } else {
                        showEmptyRankList();
                    }
                }
                loadFailed = false;
            }
        });
    }

    /**
     * Ranks follow list order starting at 1; for example, the third entry gets rank 3. The
     * server's order therefore becomes the displayed rank.
     */
    private void updateRanks() {
        if(rankUsers.size()>0) {
            for (int i = 0; i < rankUsers.size(); i++) {
                RankUserEntity rankUserEntity = rankUsers.get(i);
                rankUserEntity.setRank(i + 1);
            }
        }
    }
    /**
     * Created on the first spike-checkbox tap while rankFlag is "1", and reused after that.
     */
    private SpikeHintDialog spikeDialog;

    /**
     * rankFlag "1" forces the box checked and sets displaySurpass to 0. Any other value sets
     * displaySurpass to 1 and leaves the box as the user left it. The label and the adapter's
     * surpass buttons follow the box: when it is checked, the spike_rank text shows and the
     * buttons are hidden.
     */
    private void updateHeader(RiceRollContributorEntityArray array) {
        if("1".equals(rankFlag)){
            displaySurpass=0;
            spikeCB.setChecked(true);
        }else{
            displaySurpass=1;
        }
        if(spikeCB.isChecked()){
            spikeCB.setText(mActivity.getString(R.string.spike_rank));
        }else{
            spikeCB.setText(mActivity.getString(R.string.think_again));
        }
        rankAdapter.setShowSurpass(!spikeCB.isChecked());
        // An index above 0 means the viewer is on the list. The value line then formats
        // index_riceroll, and the description is highlighted when rankFlag is non-empty. Otherwise
        // rankFlag is cleared after displaySurpass was already chosen above, and placeholder texts
        // are shown.
        if(array.getIndex()>0){
            tvValue.setText(String.format(mActivity.getString(R.string.rice_rank_count),array.getIndex_riceroll()));
            String indexDesc = array.getIndex_desc();
            if (!TextUtils.isEmpty(rankFlag)){
                ShareUtils.setHighlightText(mActivity, tvRank, indexDesc, R.color.color_3, R.color.pk_color, -1);
            }else{
                tvRank.setText(indexDesc);
                tvRank.setTextColor(mActivity.getResources().getColor(R.color.color_3));
            }
        }else{
            rankFlag="";
            tvRank.setText(R.string.not_on_the_list);
            tvValue.setText(R.string.hurry_to_brush_gift);
        }
    }


    /**
     * Created on the first successful surpass query, and reused after that.
     */
    private SurpassDialog surpassDialog;
    @OnClick({R.id.iv_common_back, R.id.spikeCheck})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.spikeCheck:
                // While rankFlag is "1", a tap cannot uncheck the box: it is forced back to
                // checked and the hint dialog is shown. Otherwise the label and the adapter follow
                // the new checked state. In both cases the list reloads so that the new
                // displaySurpass is sent.
                if("1".equals(rankFlag)){ //弹窗提示框
                    displaySurpass=0;
                    if (spikeDialog == null) {
                        spikeDialog = new SpikeHintDialog(mActivity);
                    }
                    spikeDialog.show();
                    spikeCB.setChecked(true);
                }else{
                    displaySurpass=1;
                    if(spikeCB.isChecked()){
                        spikeCB.setText(mActivity.getString(R.string.spike_rank));
                    }else{
                        spikeCB.setText(mActivity.getString(R.string.think_again));
                    }
                    rankAdapter.setShowSurpass(!spikeCB.isChecked());
                }
                loadData();
            default:
                break;
        }
    }

    /**
     * 查询超越信息并显示超越弹框
     */
    private void checkSurpass(final String name, final String rankName, final int type) {
        // The type is sent as a string, so 0 becomes "0". The same map is later handed to the
        // surpass dialog.
        final Map params = new HashMap<>();
        params.put("anchorName", name);
        params.put("rankName", rankName);
        params.put("type", type + "");
        OkGo.<SurpassInfoEntity>get(ApiUrls.SURPASS_INFO_URL).tag(this).params(params).execute(new JsonCallback<SurpassInfoEntity>() {
            @Override
            public void onSuccess(Response<SurpassInfoEntity> response) {
                SurpassInfoEntity data = response.body();
                if (data != null&&!isFinishing()) {
                    if(surpassDialog==null){
                        surpassDialog = new SurpassDialog(mActivity);
                    }
                    // The dialog is reused, but its action listener is set again on each
                    // successful query, so only the latest one applies.
                    surpassDialog.showSurpassInfo(data.getAnchorName(), data.getNeedEcoin(), data.getCurrentEcoin(), type, params, "");
                    surpassDialog.setOnSurpassActionListener(new SurpassDialog.OnSurpassActionListener() {
                        @Override
                        public void onSurpassAction() {
                            if(surpassConfirmDialog==null){
                                surpassConfirmDialog = new SurpassConfirmDialog(mActivity);
                            }
                            // Confirming reloads the list with displaySurpass 0, then marks the
                            // box checked with the spike_rank label.
                            surpassConfirmDialog.setOnSurpassConfirmListener(new SurpassConfirmDialog.OnSurpassConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    displaySurpass=0;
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
            public void onErrorInfo(String error_code, String msg) {
                super.onErrorInfo(error_code, msg);
                // Only the server-side error shows its message as a toast. A transport error just
                // goes to the superclass.
                ToastUtils.show(mActivity, msg);
            }

            @Override
            public void onError(Response<SurpassInfoEntity> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Both empty-state helpers hide the list and show the empty-rank icon with the no-data title.
     * loadFailed decides which helper onFinish calls.
     */
    private void showEmptyRank(){
        recyclerView.setVisibility(View.GONE);
        emptyLayout.showEmpty(R.drawable.icon_empty_rank, getString(R.string.empty_no_data_title));
    }
    private void showEmptyRankList() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.showEmpty(R.drawable.icon_empty_rank, getString(R.string.empty_no_data_title));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

}
