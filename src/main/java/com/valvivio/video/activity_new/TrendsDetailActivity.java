/*
 * Shows one trend post (author, text, images or video, like and reply counts) and its paged reply
 * list, and lets the user like, follow, reply and delete replies. loadTrends fetches the post with
 * its first replies into the shared replies list, and loadReplies appends later pages using
 * replyStart and replyCursor. hasMore decides whether the refresh layout's load-more gesture stays
 * on. A successful post, a successful delete, or EventBus message 53 each reload everything.
 * showTrends stores the post in trendsInfo, which the click handlers read afterwards.
 */
package com.valvivio.video.activity_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.activity.DisplayPersonalImageActivity;
import com.valvivio.video.activity_new.activity.ConvenientBannerActivity;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.activity_new.item.ImageGridAdapter;
import com.valvivio.video.activity_new.item.ReplyAdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.ReplyAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.DeleteTrendsOrRepliesEntity;
import com.valvivio.video.bean.LikeEntity;
import com.valvivio.video.bean.ReplyArrayEntity;
import com.valvivio.video.bean.ReplyEntity;
import com.valvivio.video.bean.TrendsInfoEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.dialog.ReplyInputDialog;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.BitmapUtils;
import com.valvivio.video.utils.DensityUtils;
import com.valvivio.video.utils.BackgroundExecutor;
import com.valvivio.video.utils.TimeUtils;
import com.valvivio.video.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both the refresh and the load-more listener of its own SmartRefreshLayout, so pull-down
 * goes to onRefresh and pull-up goes to onLoadMore.
 */
public class TrendsDetailActivity extends BaseInjectActivity implements
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.tv_common_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRefreshView;
    @BindView(R.id.fl_image)
    FrameLayout flImage;
    @BindView(R.id.rv_image)
    RecyclerView rvImage;
    @BindView(R.id.iv_video)
    AppCompatImageView ivVideo;
    @BindView(R.id.iv_share)
    AppCompatImageView ivShare;
    @BindView(R.id.tv_comment_num)
    AppCompatTextView tvCommentNum;
    @BindView(R.id.iv_user_logo)
    RoundedImageView ivUserLogo;
    @BindView(R.id.iv_thumb)
    RoundedImageView ivThumb;
    @BindView(R.id.solo_status)
    AppCompatImageView soloStatus;
    @BindView(R.id.tv_user_name)
    AppCompatTextView tvUserName;
    @BindView(R.id.user_gender_tv)
    AppCompatTextView tvUserGender;
    @BindView(R.id.tv_time)
    AppCompatTextView tvTime;
    @BindView(R.id.tv_content)
    AppCompatTextView tvContent;
    @BindView(R.id.tv_develop)
    AppCompatTextView tvDevelop;
    @BindView(R.id.tv_follow_state)
    AppCompatTextView tvFollow;
    @BindView(R.id.tv_likes)
    AppCompatTextView tvLikes;
    @BindView(R.id.tv_reply)
    AppCompatTextView tvReply;

    /**
     * Comes from the "trends_tid" intent extra and is sent as the tid parameter of every post,
     * reply and like request. It is 0 when the extra is missing.
     */
    private int trendsId;
    /**
     * Holds the last post given to showTrends, or null before the first successful load. Follow,
     * avatar and expand clicks do nothing while it is null.
     */
    private TrendsInfoEntity trendsInfo;

    private ReplyAdapter replyAdapter;
    /**
     * Holds the id of the last reply received and is sent as the cursor parameter of the next
     * reply page.
     */
    private int replyCursor = 0;
    /**
     * Holds the offset sent as the start parameter of the next reply page. It becomes 20 after a
     * first load of 20 or more replies, then takes the server's next value.
     */
    private int replyStart = 0;
    private int replyPosition = 0;
    /**
     * Backs replyAdapter, and every load rebinds the adapter with it. Swipe-menu positions index
     * into this list, so it must stay in step with what is on screen.
     */
    private List<ReplyEntity> replies = new ArrayList<>();
    /**
     * Controls whether pull-up fetches another page. onRefresh resets it to false, and the loaders
     * set it from each response before onFinish copies it into setEnableLoadMore.
     */
    private boolean hasMore = false;

    /**
     * Holds the liked state last shown on tvLikes. It is forwarded to the image viewer as
     * "trends_status".
     */
    private boolean isLiked;
    private ReplyEntity replyEntity;
    private ReplyInputDialog replyDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trends_detail;
    }

    @Override
    protected void initViews() {
        registerEventBus();

        trendsId = getIntent().getIntExtra("trends_tid", 0);
        // Holds the reply passed in as "reply_data". It is null when absent, which selects the
        // plain reply dialog below.
        replyEntity= (ReplyEntity) getIntent().getSerializableExtra("reply_data");
        replyDialog = new ReplyInputDialog(mActivity);

        replyAdapter = new ReplyAdapter(mActivity);
        replyAdapter.setItemListener(new ReplyAdapterItem.OnReplyClickListener() {
            @Override
            public void onReplyClick(int position, final String content, String userName) {
                // A tapped reply opens the dialog only when its userName differs from the current
                // user's name, so tapping your own reply does nothing.
                if (!YZBApplication.getCurrentUser().getName().equals(userName)){
                    replyPosition = position;
                    // Builds the hint as the reply label, a carriage return, then the text. For
                    // example, with a 5-character label and content "Tom", "Tom" spans indexes 6
                    // to 9 and is the part that gets coloured.
                    SpannableString ss = new SpannableString(getResources().getString(R.string.reply) + "\r" + content);
                    // Pattern.quote makes any regex characters in the text match literally. The
                    // loop colours every occurrence, including any that also appear inside the
                    // label.
                    Matcher matcher = Pattern.compile(Pattern.quote(content)).matcher(ss);
                    while (matcher.find()){
                        int start = matcher.start();
                        int end = matcher.end();
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    replyDialog.showForReply(trendsId, replyPosition,ss);
                }
            }
        });

        // Pads each grid cell by 5dp on every side, so two neighbouring images end up 10dp apart
        // and the outer edges keep 5dp.
        rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int space = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F);
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = space;
            }
        });

        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) this);
        // Load-more starts off. It is switched on only in the loaders' onFinish, once a response
        // has set hasMore.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.setEnableOverScrollDrag(false);
        // Adds a single red delete action on the right of a swiped row. -1 is white for the text
        // colour and the match-parent value for the height, so the action fills the row height at
        // 63dp wide.
        mRefreshView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // No delete action is built when the viewType is not below the current reply
                // count.
                if (viewType >= replies.size()){
                    return;
                }

                SwipeMenuItem item = new SwipeMenuItem(mActivity);
                item.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.left_delete_color));
                item.setTextColor(-1);
                item.setText(R.string.delete);
                item.setTextSize(12);
                item.setHeight(-1);
                item.setWidth(DensityUtils.dpToPx(mActivity, 63));
                rightMenu.addMenuItem(item);
            }
        });

        //侧滑菜单点击事件
        mRefreshView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu is closed before the bounds check, so an out-of-range tap still
                // dismisses it. The reply's server id, not its position, is what gets deleted.
                menuBridge.closeMenu();
                if (position >= replyAdapter.getItemCount()){
                    return;
                }
                deleteReply(replies.get(position).getId());
            }
        });
        mRefreshView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshView.setAdapter(replyAdapter);

        // Opening with a reply puts it first in the list and opens the dialog addressed to that
        // reply's id, with the author's nickname coloured in the hint. A blank nickname opens
        // nothing. Any later loadTrends(false) clears this entry along with the rest of the list.
        if (replyEntity != null){
            replies.add(replyEntity);
            String nickname = replyEntity.getUser_info().getNickname();
            if (!TextUtils.isEmpty(nickname)){
                SpannableString ss = new SpannableString(getResources().getString(R.string.reply) + "\r" + nickname);
                Matcher matcher = Pattern.compile(Pattern.quote(nickname)).matcher(ss);
                while (matcher.find()){
                    int start = matcher.start();
                    int end = matcher.end();
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_6)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                replyDialog.showForReply(trendsId, replyEntity.getId(), ss);
            }
        }else {
            // Without a reply, the dialog opens for the post itself, using replyPosition, which is
            // still 0 here, and no hint.
            replyDialog.showForReply(trendsId,  replyPosition,null);
        }

        // After a reply is posted, the whole post is reloaded and the list is scrolled back to its
        // first row. setStackFromEnd(false) keeps the rows laid out from the top.
        replyDialog.setReplyPostedListener(new ReplyInputDialog.ReplyPostedListener() {
            @Override
            public void onReplyPosted() {
                //刷新该条动态详情
                loadTrends(false);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRefreshView.getLayoutManager();
                if (layoutManager != null){
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    layoutManager.setStackFromEnd(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        loadTrends(false);
    }

    /**
     * Reloads the post and its first replies. With isLoadMore false the replies list is emptied
     * first, so only this response's replies remain. With true the new replies are added to what
     * is already there.
     */
    private void loadTrends(final boolean isLoadMore) {
        if (!isLoadMore){
            replies.clear();
        }

        // The request is tagged with the activity and its tid parameter picks the post.
        GetRequest request = (GetRequest) OkGo.get(ApiUrls.TRENDS_INFO).tag(mActivity);
        request.params("tid", trendsId);
        request.execute(new JsonCallback<TrendsInfoEntity>() {
            @Override
            public void onSuccess(Response<TrendsInfoEntity> response) {
                TrendsInfoEntity trends = response.body();
                if (trends != null) {
                    // A response that arrives after finish() has been called is dropped without
                    // touching any views.
                    if (isFinishing()){
                        return;
                    }

                    showTrends(trends);

                    List<ReplyEntity> replies_list = trends.getReplies_list();
                    if (replies_list != null && !replies_list.isEmpty()) {
                        replies.addAll(trends.getReplies_list());
                        // Duplicates are removed after merging, so the size test below counts
                        // distinct replies only.
                        removeDuplicateData(replies);
                        if (replies_list.size() > 0){
                            replyCursor = replies_list.get(replies_list.size() - 1).getId();
                        }
                        // 20 is the page size that loadReplies also requests. For example, 25
                        // replies turn on more loading with the next start at 20, while 12 replies
                        // turn it off. An empty reply list changes neither value, so hasMore keeps
                        // whatever onRefresh left.
                        if (replies.size() < 20) {
                            hasMore = false;
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            hasMore = true;
                            replyStart = 20;
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()){
                    return;
                }
                mRefreshLayout.setEnableLoadMore(hasMore);
                // An empty list gets one ReplyEntity built with 3, so the adapter is never bound
                // to zero rows.
                if (replies.size() <= 0){
                    replies.add(new ReplyEntity(3));
                }
                replyAdapter.setList(replies);
                if (!isLoadMore) {
                    mRefreshLayout.finishRefresh();
                }else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Fetches the next page of 20 replies, starting at replyStart and after replyCursor, and
     * appends it to replies. It is called only from onLoadMore while hasMore is true.
     */
    private void loadReplies(){
        GetRequest request = (GetRequest) OkGo.get(ApiUrls.TRENDS_REPLY_LIST).tag(mActivity);
        request.params("tid",  trendsId);
        request.params("start",replyStart);
        request.params("count",20);
        request.params("cursor",replyCursor);
        request.execute(new JsonCallback<ReplyArrayEntity>() {
            @Override
            public void onSuccess(Response<ReplyArrayEntity> response) {
                ReplyArrayEntity replyArray = response.body();
                if (replyArray != null){
                    if (isFinishing()){
                        return;
                    }

                    if (replyArray.getList() != null){
                        List<ReplyEntity> repliesList = replyArray.getList().getList();
                        // A non-empty page keeps hasMore true and moves the cursor to its last
                        // reply's id. An empty page turns paging off.
                        if (repliesList != null && !repliesList.isEmpty()) {
                            replies.addAll(repliesList);
                            hasMore = true;
                            if (repliesList.size() > 0){
                                replyCursor = replyArray.getList().getList().get(replyArray.getList().getList().size() - 1).getId();
                            }
                        }else {
                            hasMore = false;
                        }
                    }
                    // The server's count has the final say. Below 20 disables paging. Otherwise
                    // replyStart takes the server's next value, so with a count of 20 and a next
                    // of 40 the following request sends start=40.
                    if (replyArray.getCount() < 20){
                        hasMore = false;
                        mRefreshLayout.setEnableLoadMore(false);
                    }else {
                        replyStart = replyArray.getNext();
                    }
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(mActivity, errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFinishing()){
                    return;
                }
                // Always ends the load-more gesture and rebinds the adapter, whether the request
                // succeeded or failed.
                mRefreshLayout.setEnableLoadMore(hasMore);
                replyAdapter.setList(replies);
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Renders the post into the header views and stores it in trendsInfo for the click handlers.
     * It runs again on every successful loadTrends, replacing the previous listeners and grid
     * adapter.
     */
    private void showTrends(final TrendsInfoEntity trends){
        trendsInfo = trends;
        Drawable unLikeDraw = mActivity.getResources().getDrawable(R.drawable.ic_heart);
        Drawable likeDraw = mActivity.getResources().getDrawable(R.drawable.ic_heart_red);

        //显示用户信息及动态基本信息
        TrendsInfoEntity.UserInfoEntity userInfo = trends.getUser_info();
        if (userInfo != null){
            AvatarLoader.load(mActivity, userInfo.getLogourl(), ivUserLogo);
            tvUserName.setText(userInfo.getNickname());
            tvTitle.setText(userInfo.getNickname());
            AvatarLoader.setGenderAge(tvUserGender, userInfo.getGender(), userInfo.getBirthday());
            // The follow button is shown only for authors not yet followed, and is always hidden
            // on the user's own post.
            if (userInfo.isFollowed()) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
            }
            //隐藏自己的关注按钮
            if (YZBApplication.getCurrentUser().getName().equals(userInfo.getName())){
                tvFollow.setVisibility(View.GONE);
            }
        }
        tvTime.setText(TimeUtils.formatRelative(mActivity, trends.getTimestamp()));
        String content = trends.getContent();
        tvContent.setText(content);
        // Line count is only known after layout, so the check runs in a posted Runnable. Text
        // longer than 3 lines is cut to 3, shows the expand label, and marks the post with status
        // 1 for the expand toggle in onViewClick.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                tvContent.setVisibility(View.VISIBLE);
                if (tvContent.getLineCount() > 3) {
                    trends.setDevlopStatus(1);
                    tvDevelop.setVisibility(View.VISIBLE);
                    tvContent.setMaxLines(3);
                    tvDevelop.setText(R.string.develop);
                } else {
                    tvDevelop.setVisibility(View.GONE);
                }
            }
        });

        // Images are shown only when the post has no video.
        if (trends.getImages() != null && trends.getImages().size() > 0 && TextUtils.isEmpty(trends.getVideo())) {
            // A single image goes into the large frame. Two or more go into a 3-column grid whose
            // taps open the image viewer at the tapped index.
            if (trends.getImages().size() == 1){
                rvImage.setVisibility(View.GONE);
                flImage.setVisibility(View.VISIBLE);
                AvatarLoader.load(mActivity, trends.getImages().get(0), ivThumb);
            }else {
                rvImage.setVisibility(View.VISIBLE);
                flImage.setVisibility(View.GONE);
                final ImageGridAdapter adapter = new ImageGridAdapter(mActivity);
                adapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, Object data, int position) {
                        openImages(holder, (String) data, position);
                    }

                    public void openImages(BaseViewHolder holder, String url, int position) {
                        //点击查看大图
                        Intent i = new Intent(mActivity, ConvenientBannerActivity.class);
                        i.putExtra("image_list", (Serializable) trends.getImages());
                        i.putExtra("trends_tid", trends.getId());
                        // Likes and reply counts are read from the text views, so the viewer gets
                        // whatever loadLikeState last showed rather than the loaded values.
                        i.putExtra("trends_likes", tvLikes.getText());
                        i.putExtra("trends_comments", tvReply.getText());
                        i.putExtra("trends_status", isLiked);
                        i.putExtra("image_position", position);
                        mActivity.startActivity(i);
                    }
                });
                rvImage.setLayoutManager(new GridLayoutManager(mActivity, 3));
                rvImage.setAdapter(adapter);
                adapter.setList(trends.getImages());
            }
        }else {
            rvImage.setVisibility(View.GONE);
            flImage.setVisibility(View.GONE);
        }

        //显示视频缩略图
        if (!TextUtils.isEmpty(trends.getVideo())) {
            rvImage.setVisibility(View.GONE);
            flImage.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.VISIBLE);
            loadVideoThumb(mActivity, trends.getVideo(),ivThumb);
        }else {
            ivVideo.setVisibility(View.GONE);
        }

        isLiked = trends.getIs_liked();
        if (trends.getIs_liked()) {
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(likeDraw, null, null, null);
        } else {
            tvLikes.setCompoundDrawablesWithIntrinsicBounds(unLikeDraw, null, null, null);
        }
        // String concatenation turns the numeric counts into text; passing a bare int to setText
        // would be taken as a resource id.
        tvLikes.setText("" + trends.getLikes());
        tvReply.setText("" + trends.getReplies());
        tvCommentNum.setText(String.format(mActivity.getString(R.string.trends_comment_num), trends.getReplies()));

        // Tapping the frame opens the video player when there is a video. Otherwise it opens the
        // image viewer without "image_position", unlike taps on grid images.
        flImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(trends.getVideo())) {
                    Intent intent = new Intent(mActivity, DisplayPersonalImageActivity.class);
                    intent.putExtra("video_url", trends.getVideo());
                    intent.putExtra("key_is_trends", true);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, ConvenientBannerActivity.class);
                    intent.putExtra("image_list", (Serializable) trends.getImages());
                    intent.putExtra("trends_tid", trends.getId());
                    intent.putExtra("trends_likes", tvLikes.getText());
                    intent.putExtra("trends_comments", tvReply.getText());
                    intent.putExtra("trends_status", isLiked);
                    mActivity.startActivity(intent);
                }

            }
        });
    }

    /**
     * Calls ApiHelper.getDataByName for the author. Only a body whose data flag is true hides the
     * button, marks the author as followed on the stored post, and posts EventBus message 38.
     */
    private void followUser(String userName, TrendsInfoEntity trends) {
        ApiHelper.getDataByName(mActivity, userName, "", new LotusCallback<DataEntity>() {
            @Override
            public void onSuccess(Response<DataEntity> response) {
                final DataEntity status = response.body();
                if (status != null && status.getData()) {
                    tvFollow.setVisibility(View.GONE);
                    if (trends.getUser_info() != null){
                        trends.getUser_info().setFollowed(true);
                    }
                    EventBus.getDefault().post(new EventBusMessage(38));
                }
            }

            @Override
            public void onLotusError(int lotusCode, String lotusMsg) {
                super.onLotusError(lotusCode, lotusMsg);
                // The two known server codes are turned into localized messages, and any other
                // message is shown as received. The application context is used so the toast does
                // not depend on this activity.
                if ("E_USER_FOLLOW_SELF".equals(lotusMsg)) {
                    ToastUtils.show(YZBApplication.getInstance(), R.string.msg_is_yourself);
                } else if ("E_USER_NOT_EXISTS".equals(lotusMsg)) {
                    ToastUtils.show(YZBApplication.getInstance(), R.string.user_not_exists);
                } else {
                    ToastUtils.show(YZBApplication.getInstance(), lotusMsg);
                }
            }
        });
    }

    /**
     * Deletes the reply with the given id through a GET with cid. On success the whole post and
     * first page are reloaded, which also resets paging. A false result or an error only shows the
     * failure toast.
     */
    private void deleteReply(int cid){
        GetRequest request = (GetRequest) OkGo.get(ApiUrls.TRENDS_REPLY_DELETE).params("cid",cid);
        request.execute(new JsonCallback<DeleteTrendsOrRepliesEntity>() {
            @Override
            public void onSuccess(Response<DeleteTrendsOrRepliesEntity> response) {
                DeleteTrendsOrRepliesEntity mDelete = response.body();
                if (mDelete != null) {
                    if (mDelete.getRet()) {
                        // 删除成功
                        ToastUtils.show(mActivity, R.string.delete_replies_sucess);
                        //刷新该条动态详情
                        loadTrends(false);
                    } else {
                        ToastUtils.show(mActivity, R.string.delete_replies_fail);
                    }
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(mActivity, R.string.delete_replies_fail);
            }
        });
    }

    /**
     * Extracts a frame on BackgroundExecutor, then sets it on the UI thread. A null bitmap falls
     * back to a fixed drawable. context must be an Activity because of the cast used to reach
     * runOnUiThread.
     */
    private void loadVideoThumb(final Context context, final String video, final ImageView imageView) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtils.createVideoThumbnail(video, 1);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            imageView.setImageResource(R.drawable.somebody);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });

    }

    /**
     * Tapping the like count calls the like endpoint for this post and shows the returned count.
     * An is_liked of 1 means liked, and any other value means not liked. isLiked is updated to
     * match.
     */
    private void loadLikeState(){
        GetRequest request = (GetRequest) OkGo.get(ApiUrls.TRENDS_LIKE).params("tid",  trendsId);
        request.execute(new JsonCallback<LikeEntity>() {
            @Override
            public void onSuccess(Response<LikeEntity> response) {
                Drawable unLikeDraw = mActivity.getResources().getDrawable(R.drawable.ic_heart);
                Drawable likeDraw = mActivity.getResources().getDrawable(R.drawable.ic_heart_red);
                LikeEntity likeEntity = response.body();
                if (likeEntity != null){
                    tvLikes.setText("" + likeEntity.getLikes());
                    if (likeEntity.getIs_liked() == 1){
                        isLiked = true;
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(likeDraw, null, null, null);
                    }else {
                        isLiked = false;
                        tvLikes.setCompoundDrawablesWithIntrinsicBounds(unLikeDraw, null, null, null);
                    }
                }
            }

            @Override
            public void onErrorInfo(String errorCode, String errorMsg) {
                super.onErrorInfo(errorCode, errorMsg);
                ToastUtils.show(YZBApplication.getInstance(), errorMsg);
            }
        });
    }

    @OnClick({R.id.iv_common_back,R.id.tv_develop,R.id.tv_likes,R.id.tv_follow_state,R.id.tv_reply, R.id.iv_user_logo })
    @Override
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.tv_likes:
                loadLikeState();
                break;
            case R.id.tv_reply:
                // The reply icon always opens the dialog for the post itself, with 0 and no hint,
                // whatever reply was tapped before.
                replyDialog.showForReply(trendsId, 0, null);
                break;
            case R.id.tv_follow_state:
                if (trendsInfo == null) break;
                followUser("" + trendsInfo.getUser_info().getName(), trendsInfo);
                break;
            case R.id.iv_user_logo:
                if (trendsInfo == null) break;
                AvatarLoader.openUserPage(mActivity, "" + trendsInfo.getUser_info().getName());
                break;
            case R.id.tv_develop:
                if (trendsInfo == null) break;
                // Status 2 means expanded, so a tap collapses back to 3 lines. Any other status
                // expands to 100 lines. For example, a post marked 1 by showTrends becomes 2 on
                // the first tap and 1 again on the second.
                if (trendsInfo.getDevlopStatus() == 2) {
                    trendsInfo.setDevlopStatus(1);
                    tvDevelop.setText(R.string.develop);
                    tvContent.setMaxLines(3);
                }else {
                    trendsInfo.setDevlopStatus(2);
                    tvDevelop.setText(R.string.retract);
                    tvContent.setMaxLines(100);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // Fetches nothing when hasMore is false.
        if (hasMore) {
            loadReplies();
        }
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
        // hasMore is cleared before reloading, because loadTrends leaves it unchanged when the
        // post comes back with no replies.
        hasMore = false;
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause posts EventBus message 50.
        EventBus.getDefault().post(new EventBusMessage(50));
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly. Only message 53 is
     * handled, and it reloads the post and its first replies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusMessage event) {
        switch (event.getWhat()){
            case 53:
                //刷新该条动态详情
                loadTrends(false);
                break;
            default:
                break;
        }
    }
}
