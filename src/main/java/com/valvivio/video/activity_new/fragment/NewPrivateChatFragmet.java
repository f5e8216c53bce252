/*
 * Shows a paged list of one-to-one chat entries, a matching button group, and a grid of
 * recommended users to follow when the list comes back empty. The base refresh list calls
 * loadData, which runs requestMatchList; its finish callback either shows the entries or swaps in
 * the recommendation grid filled by loadAttentionList. followUser posts the names selected in that
 * grid and reloads the list when the server agrees. The visibility of the match group depends on
 * three things: the application's live mode, EventBus messages 29 and 28, and the list's scroll
 * state. The chat adapter is paused and resumed as the fragment is shown, hidden, paused or
 * scrolled, and released when the fragment is destroyed.
 */
package com.valvivio.video.activity_new.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.JsonCallback;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment;
import com.valvivio.video.adapter.AttentionGridAdapter;
import com.valvivio.video.adapter.OneToOneAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.AttentionEntityArray;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.solo.OneToOneArrayEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.dialog.SoloMatchFailedDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPrivateChatFragmet extends BaseRefreshListFragment {

    @BindView(R.id.attention_list)
    GridView attentionList;
    @BindView(R.id.attention_no_more)
    ImageView attentionNoMore;
    @BindView(R.id.attention_btn_add)
    TextView attentionBtnAdd;
    @BindView(R.id.fl_match_group)
    FrameLayout mMatchLayout;
    @BindView(R.id.view_attention)
    View mViewAttention;
    @BindView(R.id.attention_change)
    ImageView attentionChange;

    /**
     * Created in initRecyclerView, so any lifecycle callback that runs earlier must check it for
     * null.
     */
    private OneToOneAdapter chatAdapter;

    /**
     * Entries shown by chatAdapter; replaced or appended by requestMatchList and handed to the
     * adapter whole in its finish callback.
     */
    private List<OneToOneEntity> oneToOneList;

    /**
     * Start offset for the recommendation request, separate from the base class's mStart; it is
     * reset to 0 when the list is empty, after a follow, or when fewer than 9 recommendations
     * arrive.
     */
    private int nextStart;
    private AttentionGridAdapter attentionAdapter;
    private List<AttentionEntity> attentionEntities;
    /**
     * Kept so that a second failed match can dismiss the dialog still showing before a new one
     * opens.
     */
    private SoloMatchFailedDialog matchFailedDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_private_chat_layout;
    }

    /**
     * The page argument is ignored; requestMatchList reads the inherited mStart instead.
     */
    @Override
    protected void loadData(boolean refresh, int page) {
        requestMatchList(refresh);
    }

    @Override
    protected void initData() {
        // The base setup runs first, then EventBus registration, which lets onEventMessage receive
        // messages.
        super.initData();
        EventBus.getDefault().register(this);
        // In live mode the match group starts hidden, and otherwise it starts shown.
        if (YZBApplication.getInstance().isLiveMode()){
            mMatchLayout.setVisibility(View.GONE);
        } else {
            mMatchLayout.setVisibility(View.VISIBLE);
        }
        // The first load starts only after registration and the initial visibility, so the finish
        // callback can override that visibility.
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage message) {
        // Messages can arrive while the fragment is detached, and the bound views may then be
        // gone.
        if (!isAdded()) {
            return;
        }
        if (message != null) {
            // What-code 29 shows the match group and 28 hides it; any other code leaves it as it
            // is.
            if (29 == message.getWhat()) {
                mMatchLayout.setVisibility(View.VISIBLE);
            }

            if (28 == message.getWhat()) {
                mMatchLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initRecyclerView(RecyclerView recyclerView) {
        oneToOneList = new ArrayList<>();
        attentionEntities = new ArrayList<>();
        // Each click in the grid toggles a selection, so the follow button's background is reset
        // to match: the normal drawable when no names are selected, the red one otherwise.
        attentionAdapter = new AttentionGridAdapter(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(attentionAdapter.getSelectedNames())) {
                    attentionBtnAdd.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_normal_corner_19dp));
                } else {
                    attentionBtnAdd.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_red_20radius_bg));
                }
            }
        });

        attentionList.setAdapter(attentionAdapter);

        chatAdapter = new OneToOneAdapter(mContext, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(chatAdapter);
        // Spaces items 10dp apart in total: the first item gets a full 10dp on top and 5dp below,
        // and every other item gets 5dp on top and 10dp below. At a density of 2.0, space is 20px,
        // so the first item gets top 20 and bottom 10.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = space;
                    outRect.bottom = space / 2;
                } else if (position == chatAdapter.getItemCount() - 1) {
                    outRect.top = space / 2;
                    outRect.bottom = space;
                } else {
                    outRect.top = space / 2;
                    outRect.bottom = space;
                }
            }
        });
        // Dragging pauses the adapter and hides the match group so it does not cover the list;
        // going idle resumes the adapter and shows the group again unless the app is in live mode.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll events can still arrive after detach, and the match group may then be
                // unbound, which is also why each branch checks it for null.
                if (!isAdded()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopScrolling();
                    if (mMatchLayout != null) {
                        mMatchLayout.setVisibility(View.GONE);
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startScrolling();
                    if (mMatchLayout != null) {
                        if (!YZBApplication.getInstance().isLiveMode()){
                            mMatchLayout.setVisibility(View.VISIBLE);
                        } else {
                            mMatchLayout.setVisibility(View.GONE);
                        }

                    }

                }
            }
        });
    }

    @OnClick({R.id.btn_start_matching, R.id.attention_btn_add, R.id.attention_change})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_matching:
                startSoloMatch();
                break;
            case R.id.attention_btn_add:
                // The follow request is sent only when at least one recommended user is selected.
                if (!TextUtils.isEmpty(attentionAdapter.getSelectedNames())) {
                    followUser(attentionAdapter.getSelectedNames());
                }
                break;
            case R.id.attention_change:
                // Fetches the next batch of recommendations, starting from nextStart.
                loadAttentionList();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback in the list follows the tab's visibility, and this hint can come before
        // initRecyclerView, which is why the helpers below check for null.
        if (isVisibleToUser) {
            startScrolling();
        } else {
            stopScrolling();
        }
    }

    private void startScrolling() {
        if (chatAdapter != null) {
            chatAdapter.resume();
        }
    }

    private void stopScrolling() {
        if (chatAdapter != null) {
            chatAdapter.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is not undone in onResume; the adapter resumes only on visibility, on an idle
        // scroll, or through setPaused.
        stopScrolling();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the adapter frees its resources when the fragment itself is destroyed, not
        // when its view is.
        if (chatAdapter != null) {
            chatAdapter.release();
        }
    }

    /**
     * Requests 20 entries from mStart. When refresh is false the list is cleared first, so the
     * response replaces it; when refresh is true the response is appended. The request is tagged
     * with this fragment, so it can be cancelled by tag.
     */
    private void requestMatchList(final boolean refresh) {
        OkGo.<OneToOneArrayEntity>get(ApiUrls.SOLO_LIST)
                .tag(this)
                .params("start", mStart, new boolean[0])
                .params("count", 20, new boolean[0])
                .execute(new JsonCallback<OneToOneArrayEntity>() {

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<OneToOneArrayEntity> response) {
                        OneToOneArrayEntity oneToOneArrayEntity = response.body();
                        // A missing body or list skips the update, but onFinish still runs and
                        // shows whatever the list already holds.
                        if (!isAdded() || oneToOneArrayEntity == null || oneToOneArrayEntity.getList() == null) {
                            return;
                        }

                        if (!refresh) {
                            oneToOneList.clear();
                        }
                        oneToOneList.addAll(oneToOneArrayEntity.getList());
                        // The count is passed on only when it is above 10, so a response reporting
                        // 20 passes 20 while one reporting 8 passes 0 to the base cursor logic.
                        updatePageCursor(refresh, oneToOneArrayEntity.getNext(), oneToOneArrayEntity.getCount() > 10 ? oneToOneArrayEntity.getCount() : 0);
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<OneToOneArrayEntity> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        onLoadError(refresh);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isAdded()) {
                            return;
                        }
                        chatAdapter.setData(oneToOneList);
                        onLoadFinish(refresh);
                        //为空时显示推荐关注列表
                        if (refresh || oneToOneList.size() != 0) {
                            mViewAttention.setVisibility(View.GONE);

                            if (!YZBApplication.getInstance().isLiveMode()){
                                mMatchLayout.setVisibility(View.VISIBLE);
                            } else {
                                mMatchLayout.setVisibility(View.GONE);
                            }

                            return;
                        }
                        // This point is reached only when refresh is false and the list is empty.
                        // Recommendations restart at offset 0, the recommendation view replaces
                        // the list, load-more is turned off, and the match group is hidden.
                        nextStart = 0;
                        loadAttentionList();
                        mViewAttention.setVisibility(View.VISIBLE);
                        mRefreshLayout.setEnableLoadMore(false);

                        mMatchLayout.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * A match counts as found only when retinfo is present with a non-empty name; that entry is
     * then passed as the "data" extra to LiveWaitingCallActivity.
     */
    private void startSoloMatch() {
        OkGo.<SoloMatchResult>get(ApiUrls.SOLO_MATCH)
                .tag(this)
                .execute(new BeanCallback<SoloMatchResult>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<SoloMatchResult> response) {
                        SoloMatchResult soloMatchResult = response.body();
                        if (!isAdded() || soloMatchResult == null) {
                            return;
                        }

                        OneToOneEntity oneToOneEntity = soloMatchResult.getRetinfo();

                        if (oneToOneEntity != null && !TextUtils.isEmpty(oneToOneEntity.getName())) {
                            ToastUtils.show(mContext, R.string.solo_match_success);
                            Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                            intent.putExtra("data", oneToOneEntity);
                            mContext.startActivity(intent);
                        } else {
                            // Closes any failure dialog still open before showing a new one, so at
                            // most one stays on screen.
                            if (matchFailedDialog != null && matchFailedDialog.isShowing()) {
                                matchFailedDialog.dismiss();
                            }
                            matchFailedDialog = new SoloMatchFailedDialog(mContext);
                            matchFailedDialog.show();
                        }

                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<SoloMatchResult> response) {
                        super.onError(response);
                        if (!isAdded()) {
                            return;
                        }
                        // Failures only show a network-error toast; no dialog opens and no retry
                        // is made.
                        ToastUtils.show(mContext, R.string.Network_error);
                    }
                });

    }

    /**
     * Requests 9 recommendations from nextStart, with one retry. The request is tagged with the
     * activity rather than the fragment.
     */
    private void loadAttentionList() {
        OkGo.<AttentionEntityArray>get(ApiUrls.RECOMMEND_ATTENTION_LIST)
                .params("start", nextStart, new boolean[0])
                .params("count", 9, new boolean[0])
                .retryCount(1)
                .tag(getActivity())
                .execute(new JsonCallback<AttentionEntityArray>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<AttentionEntityArray> response) {
                        AttentionEntityArray arrayEntity = response.body();
                        // The grid is replaced, not extended, so each "change" click shows a fresh
                        // batch.
                        attentionEntities.clear();
                        if (arrayEntity.getList() == null) {
                            arrayEntity.setList(new ArrayList<AttentionEntity>());
                        }
                        // The next offset comes from the server and is overwritten with 0 below
                        // when the batch is short.
                        nextStart = arrayEntity.getNext();
                        for (int index = 0; index < arrayEntity.getList().size(); index++) {
                            AttentionEntity tempAttention = arrayEntity.getList().get(index);
                            // Every recommended user starts out selected, so the follow button
                            // starts red whenever the batch is not empty.
                            tempAttention.setCheck(true);
                            attentionEntities.add(tempAttention);
                        }
                        attentionAdapter.setData(attentionEntities);
                        if (TextUtils.isEmpty(attentionAdapter.getSelectedNames())) {
                            attentionBtnAdd.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_normal_corner_19dp));
                        } else {
                            attentionBtnAdd.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_red_20radius_bg));
                        }
                        // Fewer than 9 results means the end was reached: the offset goes back to
                        // 0 and the change button is hidden. At 6 or fewer, the no-more image is
                        // also shown. A count of 7 or 8 leaves that image as it was.
                        if (arrayEntity.getCount() < 9) {
                            nextStart = 0;
                            attentionChange.setVisibility(View.GONE);
                            if (arrayEntity.getCount() <= 6) {
                                attentionNoMore.setVisibility(View.VISIBLE);
                            }
                        } else {
                            attentionChange.setVisibility(View.VISIBLE);
                            attentionNoMore.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading dialog that followUser may have opened.
                        dismissLoadingDialog();
                    }

                    @Override
                    protected boolean enableErrorToast() {
                        return true;
                    }
                });
    }

    /**
     * nickName is the string of selected names from the grid adapter, sent in one request; the
     * loading dialog opened here is closed in onFinish.
     */
    private void followUser(String nickName) {
        showLoadingDialog("", true, true);
        ApiHelper.getDataNames(getActivity(), nickName, new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<DataEntity> response) {
                // Leaving the friends tab destroys this view (the bound views are null then) while
                // the fragment stays added, and this request is not cancelled with the view.
                if (getView() == null) {
                    return;
                }
                DataEntity data = response.body();
                if (data != null) {
                    // A true result means the follow succeeded: the recommendation view is hidden,
                    // its offset is reset, and the base refreshList reloads the chat list.
                    if (data.getData()) {
                        ToastUtils.showWithIcon(mContext, R.drawable.icon_tool_operate_success, R.string.msg_follow_success);
                        nextStart = 0;
                        mViewAttention.setVisibility(View.GONE);
                        refreshList();
                    } else {
                        ToastUtils.showWithIcon(mContext, R.drawable.icon_tool_operate_failed, R.string.msg_follow_failed);
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<DataEntity> response) {
                super.onError(response);
                ToastUtils.show(mContext, R.string.msg_network_bad_check_retry);
            }

            @Override
            public void onLotusError(int code, String msg) {
                super.onLotusError(code, msg);
                // Shows the message text returned with a server-side error code.
                ToastUtils.show(mContext, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Passing true pauses the adapter and passing false resumes it. Nothing happens before
     * initRecyclerView has created the adapter, or while the fragment is detached.
     */
    public void setPaused(boolean isShowMatchLayout) {
        if (chatAdapter == null || !isAdded()) {
            return;
        }

        if (isShowMatchLayout) {
            chatAdapter.pause();
        } else {
            chatAdapter.resume();
        }

    }

}
