/*
 * Bottom sheet that lists the replies of one trend, pages through them, and lets the user post,
 * address or delete a reply. showForTrend stores the trend id and calls loadReplies(false).
 * Pull-to-refresh also reloads from the start, and the recycler's auto load-more calls
 * loadReplies(true). The load callbacks, the swipe menu and submitReply share the page state
 * (nextStart, cursor, hasMore, totalCount) and the replies list. Tapping another user's reply sets
 * replyToId, which submitReply sends as cid and dismiss resets to 0.
 */
package com.valvivio.video.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.adapter_new.ReplyAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DeleteTrendsOrRepliesEntity;
import com.valvivio.video.bean.ReplyArrayEntity;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.view.EmptyView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private SwipeRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ReplyAdapter replyAdapter;
    private TextView commentCountView;
    private EditText inputView;
    private View commitButton;
    /**
     * tid is the trend being shown; replyToId is the reply being answered, and it is 0 when none
     * is selected.
     */
    private int tid, replyToId;
    /**
     * nextStart and cursor are the paging values sent with the next request. totalCount is the
     * server's total and is refreshed only when the first page loads.
     */
    private int nextStart = 0, cursor = 0, totalCount;
    /**
     * Rows in display order; the swipe menu creator and the delete click both index into this list
     * by position.
     */
    private List<ReplyEntity> replies = new ArrayList<>();
    /**
     * hasMore decides whether load-more is enabled once each request finishes.
     */
    private boolean hasMore = false, isRefresh;
    private EmptyView emptyView;
    public ReplyCountListener listener;

    public ReplyDialog(Context context) {
        super(context, R.style.NoTitle_Dialog);
        setContentView(R.layout.view_reply_layout);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Dialog_Anim_Slide);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.dimAmount = 0.2f;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    /**
     * The trend id is set before loadReplies reads it, so the first request goes out for this
     * trend.
     */
    public void showForTrend(int tid) {
        super.show();
        this.tid = tid;
        loadReplies(false);
    }

    /**
     * loadMore false reloads from the start: start and cursor go to 0 and the list is replaced.
     * loadMore true fetches the next page of 20 and appends it. The callbacks use the loadMore
     * value of the call that sent the request.
     */
    public void loadReplies(boolean loadMore) {
        isRefresh = loadMore;
        // A reload restarts paging: after two pages have loaded, nextStart and cursor drop back to
        // 0 instead of continuing from the last id.
        if (!loadMore) {
            nextStart = cursor = 0;
        }
        OkGo.<ReplyArrayEntity>get(ApiUrls.TREND_REPLY_LIST)
                .tag(context)
                .params("tid", tid)
                .params("start", nextStart)
                .params("count", 20)
                .params("cursor", cursor)
                .execute(new com.lzy.okgo.callback.JsonCallback<ReplyArrayEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<ReplyArrayEntity> response) {
                        ReplyArrayEntity entity = response.body();
                        // Responses that arrive after the dialog has closed are dropped, so a slow
                        // request never writes into a dismissed dialog.
                        if (entity != null && isShowing()) {
                            if (entity.getList() != null) {
                                if (entity.getList().getList() != null) {
                                    // On a reload the old rows are cleared before the new page is
                                    // added, so stale rows never mix with a fresh first page.
                                    if (!loadMore) {
                                        replies.clear();
                                    }
                                    replies.addAll(entity.getList().getList());
                                    // A non-null page first marks more as available; the size
                                    // check below can turn that off again.
                                    hasMore = true;
                                    if (!loadMore) {
                                        replyAdapter.setList(replies);
                                        totalCount = entity.getList().getTotal_count();
                                        commentCountView.setText(String.format(context.getString(R.string.trends_comment_num),
                                                totalCount));
                                    } else {
                                        replyAdapter.addList(entity.getList().getList());
                                    }
                                    if (entity.getList().getList().size() > 0) {
                                        // The cursor becomes the id of the last row received. For
                                        // example, a page ending with id 812 sends cursor=812 next
                                        // time, while an empty page leaves the cursor unchanged.
                                        cursor = entity.getList().getList().get(entity.getList().getList().size() - 1).getId();
                                    }
                                } else {
                                    hasMore = false;
                                }
                                // A page shorter than the requested 20 ends paging; only a full
                                // page advances nextStart to the server's next value.
                                if (entity.getCount() < 20) {
                                    hasMore = false;
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    nextStart = entity.getNext();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        ToastUtils.show(context, msg);
                    }

                    // Runs after either success or error, so the refresh or load-more indicator is
                    // stopped whenever the dialog is still showing.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (isShowing()) {
                            refreshLayout.setEnableLoadMore(hasMore);
                            if (!loadMore) {
                                refreshLayout.finishRefresh();
                                // The empty view is judged from the whole list, and only after a
                                // reload, never after a load-more.
                                if (replies.size() <= 0) {
                                    showEmpty(true);
                                } else {
                                    showEmpty(false);
                                }
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }

    private void initViews() {
        inputView = findViewById(R.id.et_reply_comment);
        commentCountView = findViewById(R.id.tv_comment_num);
        recyclerView = findViewById(R.id.swipe_recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        commitButton = findViewById(R.id.commit_reply);
        replyAdapter = new ReplyAdapter(context);

        // Taps on the user's own replies are ignored. For anyone else, the input is cleared and
        // its hint becomes the reply word and the nickname, joined by a carriage return.
        replyAdapter.setItemListener((replyId, nickname, name) -> {
            if (!name.equals(YZBApplication.getCurrentUser().getName())) {
                replyToId = replyId;
                String reply = context.getResources().getString(R.string.reply);
                SpannableString spanString = new SpannableString(reply + "\r" + nickname);
                // highlight the nickname of the user being replied to
                Pattern p = Pattern.compile(Pattern.quote(nickname));
                Matcher m = p.matcher(spanString);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_6)), start, end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                inputView.setText("");
                inputView.setHint(spanString);
            }

        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                loadReplies(false);
            }
        });
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadReplies(true);
            }
        });

        emptyView = findViewById(R.id.empty_view);
        emptyView.setEmptyIcon(R.drawable.icon_no_replies);
        emptyView.setTitle(context.getString(R.string.no_commont));
        // The creator runs for each row; positions past the end of the replies list get no delete
        // menu.
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu left, SwipeMenu right, int i) {
                if (i >= replies.size()) {
                    return;
                }
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                deleteItem.setBackgroundColor(ContextCompat.getColor(context, R.color.left_delete_color));
                // -1 as a color int is opaque white.
                deleteItem.setTextColor(-1);
                deleteItem.setText(R.string.delete);
                deleteItem.setTextSize(12);
                // -1 equals MATCH_PARENT, so the button fills the row height.
                deleteItem.setHeight(-1);
                deleteItem.setWidth(DensityUtils.dpToPx(context, 63));
                right.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
            }
        });

        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu(); // 关闭被点击的菜单。

                // Positions at or past the adapter's item count are dropped before the replies
                // list is read.
                if (adapterPosition >= replyAdapter.getItemCount()) {
                    return;
                }
                deleteReply(replies.get(adapterPosition).getId());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(replyAdapter);
        recyclerView.setAutoLoadMore(true);

        commitButton.setOnClickListener(this);
    }

    /**
     * Deletes one reply, sending its id as cid. On success it toasts and posts an EventBusMessage
     * with code 53 but leaves this list unchanged, so the row stays until something reloads it.
     */
    private void deleteReply(int cid) {
        OkGo.<DeleteTrendsOrRepliesEntity>get(ApiUrls.DELETE_TREND_OR_REPLY)
                .params("cid", cid)
                .execute(new com.lzy.okgo.callback.JsonCallback<DeleteTrendsOrRepliesEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<DeleteTrendsOrRepliesEntity> response) {
                        DeleteTrendsOrRepliesEntity entity = response.body();
                        if (entity != null) {
                            if (entity.getRet()) {
                                ToastUtils.show(context, R.string.delete_replies_sucess);
                                EventBus.getDefault().post(new EventBusMessage(53));
                            } else {
                                ToastUtils.show(context, R.string.delete_replies_fail);
                            }
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        ToastUtils.show(context, R.string.delete_replies_fail);
                    }
                });
    }

    private void showEmpty(boolean tag) {
        if (tag) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closing discards the draft and sets replyToId back to 0, so reopening starts with cid 0 and
     * the default hint.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        replyToId = 0;
        inputView.setText("");
        inputView.setHint(context.getString(R.string.hint_reply));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commit_reply) {
            // Empty text only shows a toast; text made only of spaces still counts as non-empty
            // and is sent.
            if (!TextUtils.isEmpty(inputView.getText().toString())) {
                submitReply();
            } else {
                ToastUtils.show(context, context.getString(R.string.edit_empty_commont));
            }
        }
    }

    /**
     * Sends tid, the current replyToId as cid, and the raw input text. replyToId keeps its value
     * after a successful post, so later posts in the same session send the same cid until dismiss.
     */
    private void submitReply() {

        OkGo.<BaseEntity>get(ApiUrls.POST_REPLY)
                .tag(context)
                .params("tid", tid)
                .params("cid", replyToId)
                .params("content", inputView.getText().toString())
                .execute(new com.lzy.okgo.callback.JsonCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<BaseEntity> response) {
                        BaseEntity baseEntity = response.body();
                        if (baseEntity != null) {
                            ToastUtils.show(context, R.string.comment_success);
                            inputView.setText("");
                            inputView.setHint(context.getString(R.string.hint_reply));
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                // Flag 2 is HIDE_NOT_ALWAYS, so the keyboard is hidden unless it
                                // was shown explicitly.
                                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 2);
                            }
                            if (listener != null) {
                                // The reported count is the last loaded total plus one, so 14
                                // becomes 15; it is sent before the reload confirms the new total.
                                listener.onCountChanged(totalCount + 1);
                            }
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (mLayoutManager != null) {
                                // Scrolling to the top first keeps the view on the first page,
                                // which the reload below replaces.
                                mLayoutManager.scrollToPositionWithOffset(0, 0);
                                mLayoutManager.setStackFromEnd(false);
                            }

                            loadReplies(false);
                        }
                    }

                    @Override
                    public void onErrorInfo(String code, String msg) {
                        super.onErrorInfo(code, msg);
                        ToastUtils.show(context, msg);
                    }
                });
    }

    public void setReplyCountListener(ReplyCountListener listener) {
        this.listener = listener;
    }

    public interface ReplyCountListener {
        void onCountChanged(int count);
    }
}
