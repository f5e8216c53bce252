/*
 * Drives a bottom dialog over the player where the user picks one of three paid guard tiers and
 * buys or renews it, and where the guards and managers tied to the video's name are listed. show()
 * builds the dialog once, registers with EventBus, then wires views, adapters and lists in a fixed
 * order. guardInfo, set through setGuardInfo or fetchOptions, is the shared state every refresh
 * reads. selectedIndex picks the tier drawn by refreshSelection, and listMode picks whether the
 * paged guard list or the full manager list fills listData behind GuardListAdapter. Network
 * callbacks write into these fields and redraw; a purchase refetches options and passes them to
 * the activity.
 */
package com.valvivio.video.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miteto.R;
import com.lzy.okgo.model.Response;
import com.valvivio.video.activity.GuardLevelIntroActivity;
import com.valvivio.video.activity.PlayerActivity;
import com.valvivio.video.activity_new.activity.GuardImageActivity;
import com.valvivio.video.adapter.GuardListAdapter;
import com.valvivio.video.adapter.PrivilegeAdapter;
import com.valvivio.video.adapter.GuardRankAdapter;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.guard.GuardListEntityArray;
import com.valvivio.video.bean.guard.GuardOptionsEntity;
import com.valvivio.video.bean.guard.GuardPrivilegeEntity;
import com.valvivio.video.bean.pay.BuyGuardResultEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.callback.ValueCallback2;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DialogUtils;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.PileLayout;
import com.valvivio.video.view.recycler.PullCallback;
import com.valvivio.video.view.recycler.PullToLoadView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveGuardPanel implements View.OnClickListener, View.OnLongClickListener {

    private PlayerActivity activity;
    private GuardDialog dialog;
    /**
     * Index into options for the highlighted tier: 0 for the silent row, 1 for the life row, 2 for
     * the love row, as set in onClick. Values from selectOption are bounds-checked only in
     * refreshSelection.
     */
    private int selectedIndex = 0;
    /**
     * Tier list taken from guardInfo; refreshOptions reads positions 0, 1 and 2, so it expects at
     * least three entries in that order.
     */
    private List<GuardOptionsEntity.GuardOption> options;
    private VideoEntity video;
    /**
     * Shared option state read by refreshOptions, refreshSelection and updateCounts. It must be
     * set through setGuardInfo before show(), because bindViews calls refreshOptions, which reads
     * it without a null check.
     */
    private GuardOptionsEntity guardInfo;
    private TextView lookMoreText;
    private View dialogView;

    private View loveLevelHelp;
    private ImageView maxIcon;
    private ImageView guardHead;
    private TextView guardName, openGuardText, silentGuardText, lifeGuardText, loveGuardText, experienceView, silentCoinText, lifeCoinText,
            loveCoinText, loveLevelText, loveLevelNeedText;
    private ViewGroup silentLayout, lifeLayout, loveLayout, guardLayout;
    private RecyclerView guarderRecycler, guardRecycler, guardListView;
    private ImageView silentDirectIcon, lifeDirectIcon, loveDirectIcon, comingImage, backButton, openListIcon;
    private ProgressBar levelProgress;
    private TextView openButton, comingText, listGuardTab, listManagerTab, openCountView;
    private ConstraintLayout openListLayout;

    private String anchorName, anchorHead;
    private PileLayout pileLayout;
    private PrivilegeAdapter privilegeAdapter;
    private GuardRankAdapter rankAdapter;
    private GuardListAdapter guardListAdapter;
    /**
     * listData is the list the adapter displays. guardData and managerData cache each tab's rows,
     * so refreshList can copy one into listData without a request.
     */
    private List<GuardListEntityArray.GuardEntity> listData, guardData, managerData;
    private PullToLoadView loadView;
    private List<GuardPrivilegeEntity> privileges;
    private List<GuardOptionsEntity.GuardOption> rankList;

    /**
     * Offset of the last guard-list page applied; loadGuardList compares it with each append's
     * offset to drop responses that no longer follow on.
     */
    private int pageOffset = 0;
    /**
     * 1 shows the guard list and 2 the manager list; the pull callbacks, refreshList and the load
     * callbacks all branch on it.
     */
    private int listMode = 1;
    /**
     * When true, bindViews opens straight into the list view with both tabs and hides the buy
     * button and the tier layout.
     */
    private boolean isMine;

    public LiveGuardPanel(PlayerActivity activity, VideoEntity video, boolean isMine) {
        this.activity = activity;
        this.video = video;
        this.isMine = isMine;
    }

    /**
     * Each call runs the whole setup again: views are rebound, lists and adapters are rebuilt and
     * both requests fire anew. Only the dialog and its inflated view are kept between calls.
     */
    public void show() {
        if (dialog == null) {
            dialog = new GuardDialog(activity);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            dialogView = inflater.inflate(R.layout.fragment_live_guard, null, false);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The view is inflated without a parent, so the dialog window size set in updateWindow
            // and GuardDialog decides the final width.
            dialogView.setMinimumWidth(10000);
            dialog.setContentView(dialogView);
        }

        dialog.show();

        // The listener is attached on every show and replaces any earlier one; it unregisters this
        // panel so no EventBus message reaches a closed dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    if(EventBus.getDefault().isRegistered(LiveGuardPanel.this)){
                        EventBus.getDefault().unregister(LiveGuardPanel.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // EventBus throws if a subscriber registers twice, so any registration left from an
        // earlier show is removed first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);

        // Order matters here. bindViews fills the fields the others touch; initAdapters creates
        // listData and guardListAdapter, which refreshList uses; refreshSelection needs privileges
        // and privilegeAdapter.
        updateWindow();
        bindViews();
        initAdapters();
        refreshList();
        refreshSelection();
    }

    /**
     * Only drops the reference without dismissing, so the next show() builds a new dialog and
     * inflates a new view.
     */
    public void release() {
        dialog = null;
    }

    /**
     * Looks up every view in the current dialogView and sets this panel as their click listener.
     * Then it sets the layout for isMine and fills the tier prices through refreshOptions.
     */
    private void bindViews() {
        guardLayout = (ViewGroup) dialogView.findViewById(R.id.ll_guard);
        guardHead = (ImageView) dialogView.findViewById(R.id.guard_head);
        guardName = (TextView) dialogView.findViewById(R.id.guard_name);
        openGuardText = (TextView) dialogView.findViewById(R.id.tv_openGuard);

        openListIcon = (ImageView) dialogView.findViewById(R.id.iv_openGuardList);
        openListIcon.setOnClickListener(this);

        silentLayout = (ViewGroup) dialogView.findViewById(R.id.ll_silent);
        maxIcon = (ImageView) dialogView.findViewById(R.id.iv_max);
        lifeLayout = (ViewGroup) dialogView.findViewById(R.id.ll_life);
        loveLayout = (ViewGroup) dialogView.findViewById(R.id.ll_love);

        silentGuardText = (TextView) dialogView.findViewById(R.id.tv_silentGuard);
        lifeGuardText = (TextView) dialogView.findViewById(R.id.tv_lifeGuard);
        loveGuardText = (TextView) dialogView.findViewById(R.id.tv_loveGuard);
        silentCoinText = (TextView) dialogView.findViewById(R.id.tv_coin_silent_guard);
        lifeCoinText = (TextView) dialogView.findViewById(R.id.tv_coin_life_guard);
        loveCoinText = (TextView) dialogView.findViewById(R.id.tv_coin_love_guard);
        silentDirectIcon = (ImageView) dialogView.findViewById(R.id.iv_silent_direct);
        lifeDirectIcon = (ImageView) dialogView.findViewById(R.id.iv_life_direct);
        loveDirectIcon = (ImageView) dialogView.findViewById(R.id.iv_love_direct);

        levelProgress = (ProgressBar) dialogView.findViewById(R.id.home_progress);
        loveLevelText = (TextView) dialogView.findViewById(R.id.tv_figure_my_love_level);
        loveLevelNeedText = (TextView) dialogView.findViewById(R.id.tv_love_level_need_to_upgrade);
        loveLevelHelp = dialogView.findViewById(R.id.iv_question_my_love_level);
        View guardListTab = dialogView.findViewById(R.id.rl_openGuardList);
        lookMoreText = dialogView.findViewById(R.id.look_more);

        silentLayout.setOnClickListener(this);
        lifeLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        loveLevelHelp.setOnClickListener(this);
        guardListTab.setOnClickListener(this);
        lookMoreText.setOnClickListener(this);

        experienceView = (TextView) dialogView.findViewById(R.id.tv_add_experience);
        openButton = (TextView) dialogView.findViewById(R.id.btn_openGuard);
        openButton.setOnClickListener(this);

        comingImage = (ImageView) dialogView.findViewById(R.id.iv_guard_coming);
        comingText = (TextView) dialogView.findViewById(R.id.tv_guard_coming1);

        openListLayout = (ConstraintLayout) dialogView.findViewById(R.id.cl_openList);
        backButton = (ImageView) dialogView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        loadView = (PullToLoadView) dialogView.findViewById(R.id.rv_openGuard);

        guardRecycler = (RecyclerView) dialogView.findViewById(R.id.guard_rv);
        guarderRecycler = (RecyclerView) dialogView.findViewById(R.id.guarder_rv);
        listGuardTab = dialogView.findViewById(R.id.tv_listGuard);
        listManagerTab = dialogView.findViewById(R.id.tv_listManager);
        openCountView = dialogView.findViewById(R.id.tv_openCount);
        pileLayout = (PileLayout) dialogView.findViewById(R.id.guard_list);
        // In the isMine layout the list is visible from the start and the back button is hidden,
        // so the tier layout can't be reached from here.
        if (isMine) {
            openListIcon.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);
            openGuardText.setVisibility(View.GONE);
            listManagerTab.setVisibility(View.VISIBLE);
            listGuardTab.setVisibility(View.VISIBLE);
            openCountView.setVisibility(View.INVISIBLE);
            guardLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            openListLayout.setVisibility(View.VISIBLE);
            listGuardTab.setSelected(true);
            listGuardTab.setOnClickListener(this);
            listManagerTab.setOnClickListener(this);
        } else {
            openButton.setVisibility(View.VISIBLE);
            openListIcon.setVisibility(View.VISIBLE);
            openGuardText.setVisibility(View.VISIBLE);
            listManagerTab.setVisibility(View.INVISIBLE);
            listGuardTab.setVisibility(View.INVISIBLE);
            guardLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            openListLayout.setVisibility(View.INVISIBLE);
        }
        refreshOptions();
    }

    /**
     * Applies listMode to the tab styles, with the active tab bold and in the day color, and swaps
     * the cached rows into listData. It does no network work; callers follow it with a load when
     * fresh data is wanted.
     */
    private void refreshList() {
        if (listMode == 1) {
            listGuardTab.setSelected(true);
            listGuardTab.setTextColor(activity.getResources().getColor(R.color.day));
            listGuardTab.setTypeface(Typeface.DEFAULT_BOLD);
            listManagerTab.setTypeface(Typeface.DEFAULT);
            listManagerTab.setTextColor(activity.getResources().getColor(R.color.color_3));
            listManagerTab.setSelected(false);
            listData.clear();
            listData.addAll(guardData);
            guardListAdapter.notifyDataSetChanged();
        } else {
            listGuardTab.setSelected(false);
            listManagerTab.setSelected(true);
            listGuardTab.setTextColor(activity.getResources().getColor(R.color.color_3));
            listGuardTab.setTypeface(Typeface.DEFAULT);
            listManagerTab.setTypeface(Typeface.DEFAULT_BOLD);

            listManagerTab.setTextColor(activity.getResources().getColor(R.color.day));
            listData.clear();
            listData.addAll(managerData);
            guardListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Recreates every list, so earlier cached rows and any fifth privilege are lost. It fills the
     * rank pile, the privilege strip and the pull-to-load list, then starts the first load.
     */
    private void initAdapters() {
        listData = new ArrayList<>();
        guardData = new ArrayList<>();
        managerData = new ArrayList<>();
        privileges = new ArrayList<>();
        rankList = new ArrayList<>();
        // Rank logos are reversed and drawn right-to-left, so the pile's visual order matches the
        // rank order; with no ranks the pile is left as it was.
        if (guardInfo != null && guardInfo.getGuardian_rank() != null) {
            rankList.clear();
            rankList.addAll(guardInfo.getGuardian_rank());
            List<String> logoUrls = new ArrayList<>();
            for (int i = 0; i < rankList.size(); i++) {
                logoUrls.add(rankList.get(i).getLogourl());
            }
            Collections.reverse(logoUrls);
            if (logoUrls.size() > 0) {
                pileLayout.setRightToLeft(true);
                pileLayout.setItemStyle(R.color.bg_yellow, 24, 24);
                pileLayout.setUrls(logoUrls);
            }
        }
        guardName.setText(anchorName);
        AvatarLoader.load(activity, anchorHead, guardHead);
        // Four fixed privileges; index 2 is the experience entry that refreshSelection relabels,
        // and a fifth is appended only while tier 2 is selected.
        privileges.add(new GuardPrivilegeEntity(R.string.exclusive_recommend_bg, R.drawable.live_guard_recommend_bg));
        privileges.add(new GuardPrivilegeEntity(R.string.exclusive_avatar, R.drawable.live_guard_avatar2));
        privileges.add(new GuardPrivilegeEntity(R.string.experience_add_half, R.drawable.live_guard_exprience));
        privileges.add(new GuardPrivilegeEntity(R.string.exclusive_gift, R.drawable.live_guard_exclusive_gift));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        guarderRecycler.setLayoutManager(linearLayoutManager);
        rankAdapter = new GuardRankAdapter(activity, rankList);
        guarderRecycler.setAdapter(rankAdapter);

        LinearLayoutManager privilegeLayoutManager = new LinearLayoutManager(activity);
        privilegeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        privilegeAdapter = new PrivilegeAdapter(activity, privileges);
        guardRecycler.setLayoutManager(privilegeLayoutManager);
        guardRecycler.setAdapter(privilegeAdapter);

        LinearLayoutManager guardLayoutManager = new LinearLayoutManager(activity);
        guardLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        loadView.getRecyclerView().setLayoutManager(guardLayoutManager);
        // The adapter reports back through this callback. -1 triggers a manager reload; 0 shows
        // the empty manager state and sets the tab count to 0; any other value becomes the manager
        // tab count.
        guardListAdapter = new GuardListAdapter(activity, listData, isMine, new ValueCallback2<Integer>() {
            @Override
            public void onValue(Integer value) {
                if (value == -1) {
                    loadManagerList(false);
                } else {
                    if (value == 0) {
                        loadView.getEmptyView().show();
                        loadView.getEmptyView().setEmptyIcon(R.drawable.ic_no_guard_manager);
                        loadView.getEmptyView().setTitle(activity.getResources().getString(R.string.not_guard_manager));
                        listManagerTab.setText(activity.getResources().getString(R.string.guard_manager_list, 0));
                    } else {
                        listManagerTab.setText(activity.getResources().getString(R.string.guard_manager_list, value));
                    }
                }
            }
        });
        loadView.getRecyclerView().setAdapter(guardListAdapter);
        loadView.initLoad();
        loadView.setLoadMoreEnabled(true);
        // Pull gestures route by listMode, so one pull view serves whichever tab is active. Only
        // the guard list actually pages, because loadManagerList turns load-more off.
        loadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                if (listMode == 1) {
                    loadGuardList(true);
                } else {
                    loadManagerList(true);
                }
            }

            @Override
            public void onRefresh() {
                if (listMode == 1) {
                    loadGuardList(false);
                } else {
                    loadManagerList(false);
                }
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
        if (listMode == 1) {
            loadGuardList(false);
        } else {
            loadManagerList(false);
        }

        // The manager request always rewrites the manager tab's count, so this fills that count
        // even while the guard tab is active.
        if (isMine) {
            loadManagerList(false);
        }
    }

    /**
     * Puts the first tier's title on the silent row when non-empty and fills all three monthly
     * prices. It returns early on a null or empty list, so labels keep their layout text.
     */
    private void refreshOptions() {
        options = guardInfo.getList();
        if (options == null || options.size() == 0) {
            return;
        }
        GuardOptionsEntity.GuardOption entry = options.get(0);
        if (!TextUtils.isEmpty(entry.getGuardian_title())) {
            silentGuardText.setText(entry.getGuardian_title());
        }
        silentCoinText.setText(String.format(activity.getString(R.string.guard_coin_monthly), options.get(0).getMonth_guardian_ecoin()));
        lifeCoinText.setText(String.format(activity.getString(R.string.guard_coin_monthly), options.get(1).getMonth_guardian_ecoin()));
        loveCoinText.setText(String.format(activity.getString(R.string.guard_coin_monthly), options.get(2).getMonth_guardian_ecoin()));
    }

    /**
     * Offset paging with 20 per page. An append moves the offset 0 → 20 → 40, and a refresh resets
     * it to 0. The offset changes only when a response for the next page is applied.
     */
    private void loadGuardList(boolean append) {
        int pageSize = 20;
        final int requestOffset = append ? pageOffset + pageSize : 0;
        loadView.setLoadMoreEnabled(true);
        ApiHelper.getGuardList(this, video.getName(), requestOffset, pageSize,
                new com.lzy.okgo.callback.LotusCallback<GuardListEntityArray>() {
                    @Override
                    public void onSuccess(Response<GuardListEntityArray> response) {
                        GuardListEntityArray guardListEntity = response.body();
                        if (guardListEntity != null) {
                            // An append is applied only if no other page moved the offset
                            // meanwhile. For example, with pageOffset 20 an append asks for 40; if
                            // a refresh lands first and sets pageOffset to 0, 40 no longer equals
                            // 20 and the page is dropped. Responses that come back after the user
                            // has switched to the manager tab are dropped too.
                            if (listMode == 1 && !(append && requestOffset != pageOffset + pageSize)) {
                                pageOffset = requestOffset;
                                appendList(append, 1, guardListEntity);
                            }
                            if (guardListEntity != null) {
                                // The total is recorded whatever the mode or staleness, so the
                                // open count on both labels stays current.
                                guardInfo.setOpened_peoples(guardListEntity.getTotal());
                                listGuardTab.setText(activity.getResources().getString(R.string.guard_list, guardListEntity.getTotal()));
                                updateCounts();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadView.setComplete();
                    }
                });
    }

    /**
     * Fetches every manager in one request, so load-more is disabled while this list is the
     * source.
     */
    private void loadManagerList(boolean append){
        loadView.setLoadMoreEnabled(false);
        ApiHelper.getGuardListAll(this, new com.lzy.okgo.callback.LotusCallback<GuardListEntityArray>() {
            @Override
            public void onSuccess(Response<GuardListEntityArray> response) {
                GuardListEntityArray guardListEntity = response.body();
                // Rows apply only while the manager tab is active, but the tab count below is
                // updated in every mode; a null body or null managers gives a count of 0.
                if (listMode == 2) {
                    appendList(append, 2, guardListEntity);
                }
                int count = (guardListEntity != null && guardListEntity.getManagers() != null) ? guardListEntity.getManagers().size() : 0;
                listManagerTab.setText(activity.getResources().getString(R.string.guard_manager_list, count));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadView.setComplete();
            }

            @Override
            protected boolean enableErrorToast() {
                return true;
            }
        });
    }

    /**
     * Rebuilds listData from the cache for the given mode; the parameter hides the field of the
     * same name. A refresh clears the cache first and an append adds to it. The empty view is
     * hidden first and shown again only when the result is empty; an early return leaves it
     * hidden.
     */
    private void appendList(boolean append, int listMode, GuardListEntityArray guardListEntity) {
        loadView.getEmptyView().hide();
        if (activity.isFinishing() || guardListEntity == null) {
            return;
        }
        listData.clear();
        if (listMode == 1) {
            if (!append) {
                guardData.clear();
            }
            if (guardListEntity.getList() != null) {
                guardData.addAll(guardListEntity.getList());
            }
            for (GuardListEntityArray.GuardEntity guard: guardData){
                // Each cached row is stamped with the mode number it is shown under before it is
                // added.
                guard.setType(listMode);
                listData.add(guard);
            }
            if (listData.size() == 0) {
                loadView.getEmptyView().show();
                loadView.getEmptyView().setEmptyIcon(R.drawable.ic_no_open_guard);
                loadView.getEmptyView().setTitle(activity.getResources().getString(R.string.not_person_open_guard));
            }
        } else {
            if (!append) {
                managerData.clear();
            }
            if (guardListEntity.getManagers() != null) {
                managerData.addAll(guardListEntity.getManagers());
            }
            for (GuardListEntityArray.GuardEntity guard: managerData){
                guard.setType(listMode);
                listData.add(guard);
            }
            if (listData.size() == 0) {
                loadView.getEmptyView().show();
                loadView.getEmptyView().setEmptyIcon(R.drawable.ic_no_guard_manager);
                loadView.getEmptyView().setTitle(activity.getResources().getString(R.string.not_guard_manager));
            }
        }
        guardListAdapter.notifyDataSetChanged();
        loadView.setComplete();
    }

    /**
     * Sizes the dialog to the display width in pixels and keeps it at the bottom; show() calls it
     * after the dialog is shown.
     */
    private void updateWindow() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_silent:
            selectedIndex = 0;
            refreshSelection();
            break;
        case R.id.ll_life:
            selectedIndex = 1;
            refreshSelection();
            break;
        case R.id.ll_love:
            selectedIndex = 2;
            refreshSelection();
            break;
        case R.id.iv_question_my_love_level:
            activity.startActivity(new Intent(activity, GuardLevelIntroActivity.class));
            break;
        case R.id.btn_openGuard:
            buyGuard();
            break;
        case R.id.iv_openGuardList:
        // The icon and the row both switch the dialog from the tier layout to the list layout;
        // iv_back switches back.
        case R.id.rl_openGuardList:
            guardLayout.setVisibility(View.INVISIBLE);
            openListLayout.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_back:
            guardLayout.setVisibility(View.VISIBLE);
            openListLayout.setVisibility(View.INVISIBLE);
            break;
        case R.id.look_more:
            // Opens the image screen for the activity's current video, which may differ from the
            // video this panel was built with; nothing happens when there is none.
            if (activity.currentVideo != null) {
                Intent intent = new Intent(activity, GuardImageActivity.class);
                intent.putExtra("anchor_name", activity.currentVideo.getName());
                activity.startActivity(intent);
            }
            break;
        case R.id.tv_listGuard:
            // Re-tapping the active tab is ignored. A switch first shows the cached rows through
            // refreshList, then reloads the list from the start.
            if (listGuardTab.isSelected()) {
                return;
            }
            listGuardTab.setSelected(true);
            listManagerTab.setSelected(false);
            listMode = 1;
            refreshList();
            loadGuardList(false);
            break;
        case R.id.tv_listManager:
            if (listManagerTab.isSelected()) {
                return;
            }
            listGuardTab.setSelected(false);
            listManagerTab.setSelected(true);
            listMode = 2;
            refreshList();
            loadManagerList(false);
            break;
        default:
            break;
        }
    }

    /**
     * Compares the cached e-coin balance (0 if never stored) with the selected tier's monthly
     * price. If it is too low, this dialog closes and the top-up prompt opens; otherwise the
     * purchase is sent for the video's name and id.
     */
    private void buyGuard() {
        AppPrefs appPrefs = AppPrefs.getInstance(activity);
        long coin = appPrefs.getLong("key_param_asset_e_coin_account", 0L);
        if (coin < options.get(selectedIndex).getMonth_guardian_ecoin()) {
            dismissDialog();
            DialogUtils.showMoneyNotEnoughDialog(activity, false);
            return;
        }

        final int guardId = options.get(selectedIndex).getGuardian_id();
        ApiHelper.getInstance(activity).buyGuard(video.getName(), guardId, video.getVid(), new
                ResponseCallback<BuyGuardResultEntity>() {
                    @Override
                    public void onSuccess(BuyGuardResultEntity result) {
                        if (activity.isFinishing()) {
                            return;
                        }

                        // Stores the balances the server returned so the next balance check uses
                        // them, then refetches the tiers so open status and level redraw.
                        if (result != null) {
                            AppPrefs.getInstance(activity).putLong("key_param_asset_barley_account", result
                                    .getBarley());
                            AppPrefs.getInstance(activity).putLong("key_param_asset_e_coin_account", result
                                    .getEcoin());

                            fetchOptions(guardId, result.getLevel());
                        }

                        // The button reads at_once_open only when the selected tier was not open
                        // (see refreshSelection); any other text means a renewal, so only renewals
                        // get the success toast.
                        if (!openButton.getText().toString().equals(activity.getString(R.string.at_once_open))) {
                            ToastUtils.show(activity, activity.getString(R.string.xufei_success));
                        }

                        dismissDialog();
                        DialogUtils.showOpenGuardDialog(new WeakReference<Activity>(activity), video.getNickname
                                (), options.get(selectedIndex).getGuardian_title(), false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The button text tells renewal from first purchase, the same way as on
                        // success, to pick the failure message.
                        if (!openButton.getText().toString().equals(activity.getString(R.string.at_once_open))) {
                            ToastUtils.show(activity, activity.getString(R.string.xufei_failt));
                        } else {
                            ToastUtils.show(activity, activity.getString(R.string.open_failt));
                        }
                    }
                });
    }

    /**
     * Refetches the tiers for the video's name and merges three fields into guardInfo, creating it
     * when null, so fields such as the rank list are kept. The result is passed to the activity,
     * both lists are reloaded, and the current user's guard level is updated with the given ids.
     * The EventBus path passes -1 for both.
     */
    public void fetchOptions(final int guardId, final int level) {
        ApiHelper.getGuardOptions(activity, video.getName(), new
                com.lzy.okgo.callback.LotusCallback<GuardOptionsEntity>() {
                    @Override
                    public void onSuccess(Response<GuardOptionsEntity> response) {
                        GuardOptionsEntity result = response.body();
                        if (activity.isFinishing() || result == null) {
                            return;
                        }

                        if (guardInfo == null) {
                            guardInfo = new GuardOptionsEntity();
                        }
                        guardInfo.setOpened_peoples(result.getOpened_peoples());
                        guardInfo.setList(result.getList());
                        guardInfo.setDefault_image_pic(result.getDefault_image_pic());

                        options = guardInfo.getList();
                        activity.guardOptions = guardInfo;
                        loadGuardList(false);
                        loadManagerList(false);
                        activity.updateGuardLevel(AppPrefs.getInstance(activity).getName(), guardId, level);
                        refreshSelection();
                    }
                });
    }

    public void selectOption(int index) {
        selectedIndex = index;
        refreshSelection();
    }

    /**
     * Redraws everything that depends on the selected tier. It returns early while guardInfo or
     * options is missing or the index is past the end, so it is safe to call before any data has
     * arrived.
     */
    public void refreshSelection() {
        if (guardInfo == null || options == null || selectedIndex >= options.size()) {
            return;
        }
        privilegeAdapter.setSelectedLevel(selectedIndex + 1);

        // If any tier is open, the look-more link becomes settings and the arrival image is shown;
        // the placeholder and caption appear when no image url is set.
        boolean hasOpen = false;
        for (int i = 0; i < guardInfo.getList().size(); i++) {
            if (guardInfo.getList().get(i).getOpen_status() == 1) {
                hasOpen = true;
                break;
            }
        }

        if (hasOpen) {
            lookMoreText.setText(R.string.settings);
            if (TextUtils.isEmpty(guardInfo.getDefault_image_pic())) {
                comingImage.setImageResource(R.drawable.no_guard_coming);
                comingText.setVisibility(View.VISIBLE);
            } else {
                AvatarLoader.load(activity, guardInfo.getDefault_image_pic(), comingImage);
                comingText.setVisibility(View.GONE);
            }
        } else {
            lookMoreText.setText(R.string.guard_view_more);
            comingText.setVisibility(View.VISIBLE);
        }

        silentGuardText.setTextColor(activity.getResources().getColor(R.color.color_3));
        silentCoinText.setTextColor(activity.getResources().getColor(R.color.color_3));
        lifeGuardText.setTextColor(activity.getResources().getColor(R.color.color_3));
        lifeCoinText.setTextColor(activity.getResources().getColor(R.color.color_3));
        loveGuardText.setTextColor(activity.getResources().getColor(R.color.color_3));
        loveCoinText.setTextColor(activity.getResources().getColor(R.color.color_3));

        // privileges.get(2) needs the four entries from initAdapters. Tier 2 adds the fifth, and
        // tiers 0 and 1 remove it again. For example, love first gives size 4 to 5, then silent
        // removes index 4 and gives 5 to 4, so repeat taps never stack entries.
        if (selectedIndex == 0) {
            experienceView.setText(R.string.experience_add_half);
            privileges.get(2).setStringRes(R.string.experience_add_half);
            if (privileges.size() == 5) {
                privileges.remove(4);
            }

            silentGuardText.setTextColor(activity.getResources().getColor(R.color.colorRed1));
            silentCoinText.setTextColor(activity.getResources().getColor(R.color.colorRed1));
        } else if (selectedIndex == 1) {
            experienceView.setText(R.string.experience_add_double);
            privileges.get(2).setStringRes(R.string.experience_add_double);
            if (privileges.size() == 5) {
                privileges.remove(4);
            }
            lifeGuardText.setTextColor(activity.getResources().getColor(R.color.colorRed1));
            lifeCoinText.setTextColor(activity.getResources().getColor(R.color.colorRed1));
        } else {
            experienceView.setText(R.string.experience_add_double);
            privileges.get(2).setStringRes(R.string.experience_add_double);
            if (privileges.size() <= 4) {
                privileges.add(new GuardPrivilegeEntity(R.string.set_manager_beyond_5, R
                        .drawable.ic_five_up));
            }
            loveGuardText.setTextColor(activity.getResources().getColor(R.color.colorRed1));
            loveCoinText.setTextColor(activity.getResources().getColor(R.color.colorRed1));
        }
        privilegeAdapter.notifyDataSetChanged();

        GuardOptionsEntity.GuardOption option = options.get(selectedIndex);

        if (option.isIs_level_max()) {
            maxIcon.setVisibility(View.VISIBLE);
        } else {
            maxIcon.setVisibility(View.GONE);
        }

        levelProgress.setProgress(option.getUpgrade_progress());
        loveLevelText.setText("" + option.getGuardian_level());
        loveLevelNeedText.setText(option.getUpgrade_tips());

        // An open tier shows the renew label with the expiry tip in parentheses, in normal weight;
        // a closed tier shows the bold open label that buyGuard checks against.
        if (option.getOpen_status() == 1) {
            String str =  "(" + TimeUtils.formatExpireTip(option.getExpire_time()) + ")";

            openButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ShareUtils.setSpannableText(activity, openButton, activity.getString(R.string.at_once_xufei), str,
                    R.color.white, R.color.white, 1, 0);
        } else {
            openButton.setText(R.string.at_once_open);
            openButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        updateCounts();
    }

    /**
     * Runs only while the dialog is showing. It refills the prices and rebuilds adapters and lists
     * but does not call refreshSelection, so tier highlights wait for the next selection or fetch.
     */
    private void reload() {
        refreshOptions();
        initAdapters();
    }

    /**
     * Writes guardInfo's opened count into the header arrow label and the list header; it needs
     * guardInfo to be non-null.
     */
    public void updateCounts() {
        openGuardText.setText(activity.getString(R.string.open_guard_person_already_arrow,
                    guardInfo.getOpened_peoples()));
        openCountView.setText(String.format(activity.getString(R.string.open_guard_person_already), guardInfo.getOpened_peoples()));
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Takes the new state right away; the screen is rebuilt only when the dialog is visible, and
     * otherwise the next show() uses it.
     */
    public void setGuardInfo(GuardOptionsEntity guardInfo) {
        this.guardInfo = guardInfo;
        if (dialog != null && dialog.isShowing()) {
            reload();
        }
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorHead(String anchorHead) {
        this.anchorHead = anchorHead;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage msg) {
        // Only message code 43 is handled. It refetches the tiers with -1 ids and runs on the main
        // thread, so the views can be updated directly.
        if (msg.getWhat() == 43) {
            fetchOptions(-1, -1);
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Dialog with the no-title style and slide animation, pinned to the bottom at full width and
     * content height, and closed by back or an outside tap.
     */
    public static class GuardDialog extends Dialog {
        public GuardDialog(Context context) {
            super(context, R.style.NoTitle_Dialog);
            setupWindow();
        }

        private void setupWindow() {
            Window window = getWindow();
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }

        @Override
        public void dismiss() {
            LogUtils.d("dismiss", "dismiss");
            super.dismiss();
        }
    }
}
