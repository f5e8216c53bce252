package com.valvivio.video.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.player.panoplayer.IPanoPlayerHotpotListener;
import com.player.panoplayer.IScreenShot;
import com.valvivio.video.adapter.WatchingUserAdapter;
import com.valvivio.video.adapter.chat.ChatAdapter;
import com.valvivio.video.base.BasePlayerActivity;
import com.valvivio.video.bean.socket.JoinOk;
import com.valvivio.video.bean.socket.NewComment;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.live.event.LiveEventHost;
import com.valvivio.video.live.solo.listener.SoloLiveHost;
import com.valvivio.video.net.SocketClient;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.view.GiftPagerView;
import com.valvivio.video.view.GiftRankViewWrapper;
import com.valvivio.video.view.LotteryDrawView;
import com.valvivio.video.view.MyRecyclerView;
import com.valvivio.video.view.bubble.BubbleView;
import com.valvivio.video.view.gift.GiftAnimationManager;
import java.util.List;

public class PlayerActivity extends BasePlayerActivity implements View.OnClickListener,
        IPanoPlayerHotpotListener, IScreenShot, LiveEventHost.LiveEventListener,
        SoloLiveHost.SoloLiveListener, SocketClient.AgoraEventListener, GiftRankViewWrapper.Callback {

    protected SocketClient commentSender;

    protected List<NewComment> chatMessages;

    protected ChatAdapter commentAdapter;

    protected List<WatchingUserEntity> watchingUsers;

    protected WatchingUserAdapter watchingAdapter;

    protected AppPrefs preferenceStore;

    protected MyRecyclerView recyclerView;

    protected RecyclerView commentList2;

    protected ImageView imageView;

    protected BubbleView bubbleView2;

    public VideoEntity currentVideo;

    protected TextView nameText3;

    private TextView emptyChatText;

    protected LotteryDrawView lotteryDrawView;

    private List<NewComment> commentList;//存放缓存的评论

    private int newCommentCount;

    private boolean isPanoError;

    public GiftPagerView giftPager;

    private GiftAnimationManager giftAnimationManager;

    public boolean isAnchor;

    @Override
    public void onJoinOk(JoinOk ok) {
        LogUtils.d("PlayerActivity", "socket onJoinOK(), " + ok);
        // A join without a watching list is ignored entirely, so the chat and viewer lists keep
        // their previous contents.
        if (ok != null && ok.getWatching_list() != null && !isFinishing()) {
            giftAnimationManager.setUserKey(commentSender.getUserKey());
            giftAnimationManager.setRoomKey(commentSender.getRoomKey());
            chatMessages.clear();
            if (ok.getComments() != null) {
                // The server's comment snapshot replaces the local chat list rather than merging
                // with it.
                chatMessages.addAll(filterComments(ok.getComments()));
            }
            removeEmptyComments();
            // The comment list is shown only when the gift pager is not covering it.
            if (giftPager.getVisibility() == View.INVISIBLE) {
                commentList2.setVisibility(View.VISIBLE);
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) commentList2.getLayoutManager();
            // Below 5 messages the list fills from the top. At 5 or more it stacks from the end so
            // the newest stay in view. The flag is set only when it actually changes.
            if (chatMessages.size() < 5) {
                if (layoutManager.getStackFromEnd()) {
                    layoutManager.setStackFromEnd(false);
                }
            } else {
                if (!layoutManager.getStackFromEnd()) {
                    layoutManager.setStackFromEnd(true);
                }
            }

            commentAdapter.refresh();
            commentList2.scrollToPosition(0);

            watchingUsers.clear();
            ok.getWatching_list();
            watchingUsers.addAll(ok.getWatching_list());

            if (currentVideo != null) {
                watchingAdapter.setAnchorName(currentVideo.getName());
            }
            watchingAdapter.clearUsers();
            if (ok.getWatching_list() != null) {
                watchingAdapter.addUsers(ok.getWatching_list());
            }
            watchingAdapter.refresh();

            LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager1.setReverseLayout(true);
            layoutManager1.setStackFromEnd(true);

            // The like count from the join reply is applied only for the anchor.
            if (isAnchor) {
                if (ok.getVideo_info() != null) {
                    bubbleView2.setLikeCount(ok.getVideo_info().getLike_count());
                }
            }
            bindVideoInfo(currentVideo);
        }
    }

    @Override
    public void onNewComment2(NewComment comment) {
        handleNewComment(comment, true);
    }

    public void handleNewComment(NewComment comment, boolean fake) {
        LogUtils.d("PlayerActivity", "socket onNewComment(), " + comment + fake);
        if (isFinishing() || comment == null) {
            return;
        }
        // 忽略自己发出的评论回显（type 2 除外）
        if (fake && !TextUtils.isEmpty(preferenceStore.getName())) {
            if (preferenceStore.getName().equals(comment.getName())) {
                if (comment.getType() != 2) {
                    return;
                }
            }
        }

        // Index 0 keeps the newest comment first, matching the scroll to position 0 after a join.
        commentList.add(0, comment);
        // New comments are only queued while the list is scrolled so that its last visible item is
        // past position 7 and the gift pager is hidden. In that case the count of queued comments
        // is shown instead of flushing, so the reader's scroll position is kept.
        if (((LinearLayoutManager) commentList2.getLayoutManager()).findLastVisibleItemPosition() > 7 && giftPager.getVisibility() == View.INVISIBLE) {
            if (!giftPager.isShown())
                emptyChatText.setVisibility(View.VISIBLE);

            emptyChatText.setText(getString(com.miteto.R.string.video_comment_new_count, commentList.size()));

        } else {
            if (!isPanoError) {
                flushPendingComments();
            }
            newCommentCount++;
            // isPanoError holds back flushing only until the third comment reaches this branch.
            // The counter then goes 1, 2, 3 and resets to 0, which clears the flag.
            if (newCommentCount == 3) {
                newCommentCount = 0;
                isPanoError = false;
            }
        }
    }

}
