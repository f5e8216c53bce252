/*
 * Shows a full-screen list of contributors ranked for one anchor. Tabs switch between ranking
 * types and a total view, and a checkbox changes the rankMode sent with each request. The
 * constructor binds views, sizes the window, wires the adapter's surpass and item clicks, then
 * loads the first list. Every reload goes through loadRankPage, which reads the shared currentTab
 * and rankMode fields; its result refills rankUsers, numbers the entries and rebuilds the header.
 * dismiss sets the dismissed flag and then unbinds the views, and the network callbacks check that
 * flag before touching views.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.activity_new.dialog.SpikeHintDialog;
import com.valvivio.video.activity_new.dialog.SurpassConfirmDialog;
import com.valvivio.video.activity_new.dialog.SurpassDialog;
import com.valvivio.video.adapter_new.RankUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.SurpassInfoEntity;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.bean.RiceRollContributorEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.net.RequestUtil;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.EmptyView;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 米粒贡献列表弹框
 */

public class RiceRollContributorListDialog extends Dialog {
    /**
     * Context from the constructor; used for strings, colors and the child dialogs, and it starts
     * the user-center activity.
     */
    private Context hostContext;
    private Unbinder unbinder;
    /**
     * Holds ShareUtils.parseRankFlag of the latest result's index_desc, or "" when the viewer is
     * not ranked; the spikeCheck click compares it with "1" to pick its branch.
     */
    private String indexDesc;
    /**
     * Set only by the second constructor, after the first constructor has run; passed on to
     * SurpassDialog.showSurpassInfo and null otherwise.
     */
    private String extraText;
    /**
     * The fields from here through spikeCB are filled by ButterKnife.bind in the constructor and
     * set back to null by unbind in dismiss.
     */
    @BindView(R.id.tab_text_0)
    TextView mTvTab_0;
    @BindView(R.id.tab_text_1)
    TextView mTvTab_1;
    @BindView(R.id.tab_text_2)
    TextView mTvTab_2;
    @BindView(R.id.index_0)
    View mViewIndex_0;
    @BindView(R.id.index_1)
    View mViewIndex_1;
    @BindView(R.id.index_2)
    View mViewIndex_2;
    @BindView(R.id.view_landscape)
    View mViewLandscape;
    @BindView(R.id.view_portrait)
    View mViewPortrait;
    @BindView(R.id.pulltoloadview)
    PullToLoadView mPullToLoadView;
    @BindView(R.id.rl_rank_layout)
    View mRlRank;
    @BindView(R.id.tv_contributor_rank)
    AppCompatTextView tvRank;
    @BindView(R.id.tv_contributor_value)
    AppCompatTextView tvValue;
    @BindView(R.id.total_layout)
    RelativeLayout totalLayout;
    @BindView(R.id.rank_layout)
    LinearLayout rankLayout;
    @BindView(R.id.spikeCheck)
    AppCompatCheckBox spikeCB;

    /**
     * The same list instance is given to the adapter and refilled in place on each load, so
     * positions in onItemClick index straight into it.
     */
    private List<RankUserEntity> rankUsers = new ArrayList<>();
    /**
     * 1, 2 and 3 are the three tab types and 0 is the total view; the value is sent as the request
     * type and as the surpass type.
     */
    private int currentTab = 1;
    /**
     * When true, item taps are ignored if the viewer is the anchor.
     */
    private boolean disableSelfTap = false;
    private RankUserAdapter rankAdapter;
    private String anchorName;
    /**
     * Blocks item taps and hides the rank header.
     */
    private boolean readOnly = false;
    /**
     * Set in dismiss so callbacks that arrive later skip the unbound views.
     */
    private boolean dismissed = false;
    /**
     * Sent with every request: 1 after the checkbox branch that leaves indexDesc other than "1",
     * and 0 after a tab change, the hint branch or a confirmed surpass.
     */
    private int rankMode = 0;

    /**
     * These three child dialogs are created on first use and then reused.
     */
    private SurpassDialog ecoinDialog;
    private SurpassConfirmDialog spikeCostDialog;
    private SpikeHintDialog spikeHintDialog;

    public RiceRollContributorListDialog(@NonNull Context context, String anchorName, int type, boolean disableSelf, boolean readOnly) {
        super(context, R.style.NoTitle_Dialog);
        this.hostContext = context;
        // The content view must be set before ButterKnife.bind, which looks the bound views up
        // inside it.
        setContentView(R.layout.dialog_rice_roll_contributor_list);
        unbinder = ButterKnife.bind(this);

        Window window = getWindow();
        if(window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Both dimensions match parent, so the dialog fills the screen and the tap-to-close
            // areas below can cover the space outside the list.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.anchorName = anchorName;
        this.disableSelfTap = disableSelf;
        this.readOnly = readOnly;
        // type 0 shows the landscape close area and any other value shows the portrait one;
        // onClick dismisses on either.
        if(type == 0) {
            mViewLandscape.setVisibility(View.VISIBLE);
            mViewPortrait.setVisibility(View.GONE);
        } else {
            mViewLandscape.setVisibility(View.GONE);
            mViewPortrait.setVisibility(View.VISIBLE);
        }

        rankAdapter = new RankUserAdapter(context, rankUsers);
        rankAdapter.setOnSurpassClickListener(new RankUserAdapter.OnSurpassClickListener() {
            @Override
            public void onSurpassClick(RankUserEntity user) {
                // Asks for surpass details about the tapped user under the tab that is currently
                // shown.
                requestSurpassInfo(anchorName, user.getName(), currentTab);
            }
        });
        rankAdapter.setOnItemClickListener(new RankUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Checks run in this order: missing name, read-only, then viewer-is-anchor with
                // disableSelfTap; only a visible (list_stealth 0) entry that is not the current
                // user opens the profile.
                RankUserEntity userEntity = rankUsers.get(position);
                if(userEntity == null || TextUtils.isEmpty(userEntity.getName())){
                    return;
                }
                if (readOnly) {
                    return;
                }
                if (anchorName != null && anchorName.equals(YZBApplication.getCurrentUser().getName()) && disableSelfTap) {
                    return;
                }
                if (!TextUtils.isEmpty(userEntity.getName()) && userEntity.getList_stealth() == 0 &&
                        !userEntity.getName().equals(YZBApplication.getCurrentUser().getName())) {
                    Intent i = new Intent(context, UserCenterActivity.class);
                    i.putExtra("extra_user_id", userEntity.getName());
                    // The new-task flag lets startActivity work when the context given to the
                    // constructor is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        });
        mPullToLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        mPullToLoadView.getRecyclerView().setAdapter(rankAdapter);

        // Pull-to-refresh is off; load-more calls loadRankPage, which always asks for offset 0 and
        // replaces the list.
        mPullToLoadView.setRefreshEnabled(false);
        mPullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadRankPage(currentTab);
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }
        });
        // First load uses tab type 1, which matches tab_0.
        loadRankPage(currentTab);
    }

    public RiceRollContributorListDialog(@NonNull Context context, String anchorName, int type, boolean disableSelf, String txt) {
        // readOnly is false here, so item taps are allowed unless disableSelf applies.
        this(context, anchorName, type, disableSelf, false);
        this.extraText = txt;
    }

    @Override
    public void onBackPressed() {
        // Goes through the overridden dismiss, so views are unbound and later callbacks are
        // skipped.
        dismiss();
    }

    @OnClick({R.id.total_rank, R.id.back_rank_tv,
            R.id.tab_0, R.id.tab_1, R.id.tab_2,
            R.id.spikeCheck,
            R.id.view_landscape, R.id.view_portrait})
    public void onClick(View v){
        // Each tab id maps to the type one higher (tab_0 to 1, tab_1 to 2, tab_2 to 3); total_rank
        // selects type 0 and shows the total layout, and back_rank_tv returns to type 1.
        switch(v.getId()) {
            case R.id.view_landscape:
            case R.id.view_portrait:
                dismiss();
                break;

            case R.id.total_rank:
                selectTab(0);
                totalLayout.setVisibility(View.VISIBLE);
                rankLayout.setVisibility(View.GONE);
                break;

            case R.id.back_rank_tv:
                selectTab(1);
                totalLayout.setVisibility(View.GONE);
                rankLayout.setVisibility(View.VISIBLE);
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
            case R.id.spikeCheck:
                // When indexDesc is "1", rankMode becomes 0, the hint dialog is shown and the box
                // is forced back to checked. Otherwise rankMode becomes 1, and the label and the
                // adapter's surpass buttons follow the new state: unchecked shows the buttons and
                // the think_again label. Both branches reload the current tab.
                if ("1".equals(indexDesc)) {
                    rankMode = 0;
                    if (spikeHintDialog == null) {
                        spikeHintDialog = new SpikeHintDialog(hostContext);
                    }
                    spikeHintDialog.show();
                    spikeCB.setChecked(true);
                } else {
                    rankMode = 1;
                    if (spikeCB.isChecked())
                        spikeCB.setText(hostContext.getString(R.string.spike_rank));
                    else
                        spikeCB.setText(hostContext.getString(R.string.think_again));
                    rankAdapter.setShowSurpass(!spikeCB.isChecked());
                }
                loadRankPage(currentTab);
                break;
        }
    }


    /**
     * Sends a GET with anchorName, rankName and type, where type is given as a string such as "2".
     * The request is tagged with this dialog so OkGo can cancel it by tag. The same params map is
     * handed on to SurpassDialog.
     */
    private void requestSurpassInfo(String anchorName, String rankName, final int type) {
        final Map<String,String> params = new HashMap<>();
        params.put("anchorName", anchorName);
        params.put("rankName", rankName);
        params.put("type", type + "");

        OkGo.<SurpassInfoEntity>get(ApiUrls.SURPASS_INFO)
                .tag(this)
                .params(params)
                .execute(new com.lzy.okgo.callback.JsonCallback<SurpassInfoEntity>() {
                    @Override
                    public void onSuccess(Response<SurpassInfoEntity> response) {
                        SurpassInfoEntity bean = response.body();
                        // A null body is ignored and nothing is shown.
                        if (bean != null) {
                            if(ecoinDialog == null) {
                                ecoinDialog = new SurpassDialog(hostContext);
                            }
                            ecoinDialog.showSurpassInfo(bean.getAnchorName(), bean.getNeedEcoin(), bean.getCurrentEcoin(), type, params, extraText);
                            // The listener is set again on every successful response, so the
                            // reused SurpassDialog always acts on the latest request.
                            ecoinDialog.setOnSurpassActionListener(new SurpassDialog.OnSurpassActionListener() {
                                @Override
                                public void onSurpassAction() {
                                    if(spikeCostDialog == null) {
                                        spikeCostDialog = new SurpassConfirmDialog(hostContext);
                                    }
                                    spikeCostDialog.setOnSurpassConfirmListener(new SurpassConfirmDialog.OnSurpassConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            // A confirmed surpass switches back to rankMode 0,
                                            // reloads the list and restores the checked box and
                                            // its spike label.
                                            rankMode = 0;
                                            loadRankPage(currentTab);

                                            spikeCB.setChecked(true);
                                            spikeCB.setText(hostContext.getString(R.string.spike_rank));
                                        }
                                    });
                                    spikeCostDialog.show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String info) {
                        super.onErrorInfo(code, info);
                        // Shows the server's message text as a toast.
                        ToastUtils.show(hostContext, info);
                    }

                    @Override
                    public void onError(Response<SurpassInfoEntity> response) {
                        super.onError(response);
                    }
        });
    }

    @Override
    public void dismiss() {
        // The flag is set before unbind so that responses arriving after this point see it and
        // leave the cleared view fields alone.
        dismissed = true;
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.dismiss();
    }

    private void selectTab(int newTab) {
        // Reselecting the current tab does nothing, so no request is sent.
        if(newTab == currentTab) {
            return;
        }
        // Any tab change resets rankMode to 0 and the checkbox to checked.
        rankMode = 0;
        spikeCB.setChecked(true);
        spikeCB.setText(hostContext.getString(R.string.spike_rank));
        currentTab = newTab;
        // Type 0 (the total view) matches none of these branches, so the tab styles stay as they
        // were. For example, tab_1 tapped on tab 1 gives newTab 2, which turns tab text 1 red and
        // shows its indicator.
        if(1 == currentTab) {
            updateTabStyle(mTvTab_0, mViewIndex_0, true);
            updateTabStyle(mTvTab_1, mViewIndex_1, false);
            updateTabStyle(mTvTab_2, mViewIndex_2, false);
        } else if(2 == currentTab) {
            updateTabStyle(mTvTab_0, mViewIndex_0, false);
            updateTabStyle(mTvTab_1, mViewIndex_1, true);
            updateTabStyle(mTvTab_2, mViewIndex_2, false);
        } else if(3 == currentTab) {
            updateTabStyle(mTvTab_0, mViewIndex_0, false);
            updateTabStyle(mTvTab_1, mViewIndex_1, false);
            updateTabStyle(mTvTab_2, mViewIndex_2, true);
        }
        loadRankPage(currentTab);
    }

    private void updateTabStyle(TextView tv, View indexView, boolean flag) {
        if (flag) {
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRedTab));
            indexView.setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack3));
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab row does not
            // shift when the selection changes.
            indexView.setVisibility(View.INVISIBLE);
        }
    }

    private void updateRankHeader(RiceRollContributorEntityArray data) {
        // The header with the viewer's own rank is hidden when the anchor views their own list or
        // the dialog is read-only.
        if ((!TextUtils.isEmpty(anchorName) && anchorName.equals(YZBApplication.getCurrentUser().getName())) ||
                readOnly) {
            mRlRank.setVisibility(View.GONE);
        } else {
            mRlRank.setVisibility(View.VISIBLE);
        }
        // A positive index means the viewer is ranked: the value line formats index_riceroll, and
        // the rank line shows the raw index_desc. Whether that text is highlighted depends on the
        // parsed indexDesc.
        if(data.getIndex() > 0) {
            tvValue.setText(String.format(hostContext.getString(R.string.rice_rank_count), data.getIndex_riceroll()));
            String indexedDesc = data.getIndex_desc();
            if(!TextUtils.isEmpty(indexDesc)) {
                ShareUtils.setHighlightText(hostContext, tvRank, indexedDesc, R.color.color_3, R.color.pk_color, -1);
            } else {
                tvRank.setText(indexedDesc);
                tvRank.setTextColor(hostContext.getResources().getColor(R.color.color_3));
            }

        } else {
            // Clearing the flag means a later checkbox tap takes the rankMode 1 branch.
            indexDesc = "";
            tvRank.setText(R.string.not_on_the_list);
            tvValue.setText(R.string.hurry_to_brush_gift);
        }
    }

    private void loadRankPage(final int type) {
        int pageSize;
        // The anchor viewing their own list gets up to 100 entries and anyone else gets 20, always
        // starting at offset 0.
        if (anchorName != null && anchorName.equals(YZBApplication.getCurrentUser().getName())) {
            pageSize = 100;
        } else {
            pageSize = 20;
        }

        ApiHelper.getInstance(getContext()).getRiceRollContributorsByType(anchorName, ""+type, 0, pageSize, rankMode,
                new ResponseCallback() {

            @Override
            public void onSuccess(Object t) {
                // Views are null after dismiss, so the result is dropped.
                if (dismissed) {
                    return;
                }
                handleResult((RiceRollContributorEntityArray) t);
            }

            @Override
            public void onError(String resultMsg) {
                // The header is hidden and loading stops only while the dialog is still open.
                super.onError(resultMsg);
                if (!dismissed) {
                    mRlRank.setVisibility(View.GONE);
                    finishLoading(0);
                }
            }

            private void handleResult(RiceRollContributorEntityArray data) {
                if (data != null) {
                    rankUsers.clear();
                    rankUsers.addAll(data.getUsers());
                    // indexDesc must be set before updateRankHeader, which reads it to choose the
                    // highlighting.
                    indexDesc = ShareUtils.parseRankFlag(data.getIndex_desc());
                    assignRanks();
                    updateRankHeader(data);
                } else {
                    mRlRank.setVisibility(View.GONE);
                }
                rankAdapter.setData(rankUsers);
                // finishLoading hides the empty view before the size check below, so an empty list
                // still ends with the empty state showing.
                finishLoading(data == null ? 0 : data.getCount());
                mPullToLoadView.setComplete();
                mPullToLoadView.setComplete();
                if(rankUsers.size() == 0) {
                    showEmptyState(1, getContext().getString(R.string.empty_no_data_title));
                }
            }

            @Override
            public void onFailure(String msg) {
                // The network error is reported even after dismissal; only the view updates are
                // skipped.
                RequestUtil.showNetworkError(msg);
                if (!dismissed) {
                    mRlRank.setVisibility(View.GONE);
                    finishLoading(0);
                }
            }
        });
    }

    /**
     * Numbers entries from 1 in list order; for example, three users get ranks 1, 2 and 3.
     */
    private void assignRanks() {
        if(rankUsers.size() > 0) {
            for(int i=0; i<rankUsers.size(); i++) {
                RankUserEntity model = rankUsers.get(i);
                model.setRank(i + 1);
            }
        }
    }

    protected void showEmptyState(int type, String text) {
        EmptyView emptyView = mPullToLoadView.getEmptyView();
        if (emptyView == null) {
            return;
        }
        // The rank icon is set on every call; types 4, 1 and 2 select network-error, empty and
        // error, and any other type changes only the icon.
        emptyView.setEmptyIcon(R.drawable.icon_empty_rank);
        switch (type) {
            case 4:
                emptyView.showNetworkError();
                break;
            case 1:
                emptyView.showEmpty();
                break;
            case 2:
                emptyView.showError();
                break;
        }
    }

    protected void finishLoading(int size) {
        // Returns when the views have already been unbound.
        if (mPullToLoadView == null) {
            return;
        }
        mPullToLoadView.setComplete();
        hideEmptyView();
    }

    protected void hideEmptyView() {
        EmptyView emptyView = mPullToLoadView.getEmptyView();
        if (emptyView != null) {
            emptyView.hide();
        }
    }

}
