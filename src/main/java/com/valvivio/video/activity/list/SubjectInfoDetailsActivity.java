/*
 * Shows the likes or comments of one subject video in a single list headed by a shared header
 * entity, with an emoticon keyboard bar for posting comments. The mode field decides what loadData
 * fetches: likes in LIKE_MODE, comments in COMMENT_MODE, and both in FULL_MODE so the header gets
 * both totals. Header taps switch mode and reload, comment-row taps set the reply target, and
 * sending posts a comment and reloads. Both loaders share entities, nextStart and header, and each
 * fresh load rebuilds the list with the header at position 0.
 */
package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.valvivio.video.adapter.item.SubjectHeaderItem;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.subject.SubjectInfoDetailsAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.SubjectCommentBean;
import com.valvivio.video.bean.SubjectLikeEntityArray;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.SubjectHeaderEntity;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectInfoDetailsActivity extends BaseRvcActivity {

    private List<BaseUserEntity> entities;
    private SubjectInfoDetailsAdapter adapter;
    public SubjectHeaderEntity header;

    /**
     * Holds one InfoDetailsMode constant. FULL_MODE lasts only until the first fresh likes
     * response, which switches it to COMMENT_MODE.
     */
    private int mode;
    private XhsEmoticonsKeyBoardBar keyBoard;

    private int subjectId;
    private String videoId;
    /**
     * Sent as the reply target with every new comment. It starts from the intent and is replaced
     * by the author of a tapped comment row.
     */
    private String replyName;
    private String replyNickname;
    private int videoType;
    private int allCommentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.all_details);
        setContentView(R.layout.activity_comment);

        keyBoard = (XhsEmoticonsKeyBoardBar) findViewById(R.id.kv_bar);

        keyBoard.setBuilder(com.keyboard.utils.EmoticonsUtils.getSimpleBuilder(this));
        keyBoard.setOnKeyBoardBarViewListener(keyBoardListener);

        subjectId = getIntent().getIntExtra("extra_subject_id", 0);
        videoId = getIntent().getStringExtra("extra_video_id");
        videoType = getIntent().getIntExtra("extra_video_type", 0);
        boolean allComment = getIntent().getBooleanExtra("extra_subject_is_all_comment", false);
        replyNickname = getIntent().getStringExtra("extra_subject_reply_nickname");
        replyName = getIntent().getStringExtra("extra_subject_reply_name");
        allCommentCount = getIntent().getIntExtra("extra_subject_all_comment_count", 0);

        keyBoard.hideVoiceBtn();
        // Comment input is capped at 30 characters.
        keyBoard.setInputMaxLength(30);
        // Opening with all comments shows the bar with no reply hint. Video type 2 hides it
        // because that type opens in like mode. Otherwise the bar is shown, and a nickname from
        // the intent sets the hint to the reply prefix plus that nickname and a colon.
        if (allComment) {
            keyBoard.showKeyBoardBar();
        } else if (videoType == 2) {
            keyBoard.hideKeyBoardBar();
        } else {
            keyBoard.showKeyBoardBar();
            if (!TextUtils.isEmpty(replyNickname)) {
                keyBoard.setHint(getString(R.string.reply_str) + replyNickname + ":");
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(linearLayoutManager);
        entities = new ArrayList<>();
        adapter = new SubjectInfoDetailsAdapter(entities, videoType, allCommentCount);
        adapter.setOnHeaderClickListener(headerListener);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the header, so it is skipped. Only comment mode reacts, because
                // rows in like mode are not comments.
                if (position > 0 && InfoDetailsMode.COMMENT_MODE == mode) {
                    if (!keyBoard.isSoftKeyboardShown()) {
                        keyBoard.showSoftKeyboard();
                    }
                    // The next sent comment goes as a reply to this row's author.
                    replyName = entities.get(position).getName();
                    keyBoard.setHint(getString(R.string.reply_str) + entities.get(position).getNickname() + ":");
                }
            }
        });
        pullLoadView.getRecyclerView().setAdapter(adapter);

        // The header must exist before the first load, because both loaders insert it into the
        // list.
        header = new SubjectHeaderEntity();
        // Video type 2 shows likes only, and every other type starts in FULL_MODE to fetch both
        // totals.
        if (videoType == 2) {
            mode = InfoDetailsMode.LIKE_MODE;
        } else {
            mode = InfoDetailsMode.FULL_MODE;
        }
        loadData(false);
    }

    @Override
    protected void loadData(boolean loadMore) {
        super.loadData(loadMore);
        // A fresh load resets the base class's load-more state so paging can start again.
        if (!loadMore) {
            pullLoadView.resetLoadMore();
        }
        if (InfoDetailsMode.COMMENT_MODE == mode) {
            loadComments(loadMore);
        } else if (InfoDetailsMode.LIKE_MODE == mode) {
            loadLikes(loadMore);
        } else if (InfoDetailsMode.FULL_MODE == mode) {
            // Both requests run at once. The likes callback sees FULL_MODE, records the like
            // total, switches the mode to COMMENT_MODE and returns without touching the list, so
            // the list is filled by the comments response.
            loadLikes(loadMore);
            loadComments(loadMore);
        }
    }

    private SubjectHeaderItem.OnHeaderClickListener headerListener = new SubjectHeaderItem.OnHeaderClickListener() {
        @Override
        public void onCommentClick() {
            // Tapping the tab that is already active does nothing. Switching to comments shows the
            // input bar and reloads from the start.
            if (InfoDetailsMode.COMMENT_MODE != mode) {
                mode = InfoDetailsMode.COMMENT_MODE;
                keyBoard.showKeyBoardBar();
                loadData(false);
            }
        }

        @Override
        public void onLikeClick() {
            // Like mode hides the input bar because nothing is typed for likes.
            if (InfoDetailsMode.LIKE_MODE != mode) {
                mode = InfoDetailsMode.LIKE_MODE;
                keyBoard.hideKeyBoardBar();
                loadData(false);
            }
        }
    };

    private void loadLikes(final boolean loadMore) {
        int start = 0;
        // The offset comes from nextStart only on load-more with a positive cursor, and 0
        // otherwise. nextStart is shared with loadComments, so it holds whichever loader last
        // succeeded.
        if (loadMore && nextStart > 0) {
            start = nextStart;
        }
        LiveApi.getInstance(this).getSubjectLikes(subjectId, videoId, start, 20, new ResponseCallback<SubjectLikeEntityArray>() {
            @Override
            public void onSuccess(SubjectLikeEntityArray array) {
                if (array != null) {
                    if (!loadMore) {
                        // Every fresh likes response refreshes the header's like total.
                        header.setLikeTotal(array.getTotal());
                        if (InfoDetailsMode.FULL_MODE == mode) {
                            mode = InfoDetailsMode.COMMENT_MODE;
                            onLoadComplete(array.getCount());
                            return;
                        }
                        entities.clear();
                        entities.add(header);
                    }
                    entities.addAll(array.getLikes());
                    adapter.notifyDataSetChanged();
                    nextStart = array.getNext();
                }
                onLoadComplete(array == null ? 0 : array.getCount());
                // An empty page of likes tells the pull view there is nothing more to load.
                if (array != null && array.getLikes().size() == 0) {
                    pullLoadView.setNoMoreData();
                }
            }

            @Override
            public void onError(String retval) {
                super.onError(retval);
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String error) {
                Logger.print(error);
                onLoadError(error);
            }
        });
    }

    private void loadComments(final boolean loadMore) {
        int start = 0;
        if (loadMore && nextStart > 0) {
            start = nextStart;
        }
        LiveApi.getInstance(this).getSubjectComments(subjectId, videoId, start, 20, new ResponseCallback<SubjectCommentBean>() {
            @Override
            public void onSuccess(SubjectCommentBean comment) {
                if (comment != null) {
                    if (!loadMore) {
                        entities.clear();
                        // A fresh comments load rebuilds the list, putting the header first with
                        // the new comment total.
                        header.setCommentTotal(comment.getTotal());
                        entities.add(header);
                    }
                    entities.addAll(comment.getComments());
                    adapter.notifyDataSetChanged();
                    nextStart = comment.getNext();
                }
                onLoadComplete(comment == null ? 0 : comment.getCount());
                if (comment != null && comment.getComments().size() == 0) {
                    pullLoadView.setNoMoreData();
                }
            }

            @Override
            public void onError(String retval) {
                super.onError(retval);
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String error) {
                Logger.print(error);
                onLoadError(error);
            }
        });
    }

    private XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener keyBoardListener = new XhsEmoticonsKeyBoardBar.KeyBoardBarViewListener() {
        @Override
        public void onTextChange(int lastLength, int currentLength) {

        }

        @Override
        public void onSendBtnClick(String content, boolean isVoice) {
            // Empty text is ignored. The emoticon panel is hidden before the request goes out.
            if (!TextUtils.isEmpty(content)) {
                keyBoard.hideAutoView();
                LiveApi.getInstance(SubjectInfoDetailsActivity.this).sendSubjectComment(subjectId, videoId, content, replyName, new ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.show(SubjectInfoDetailsActivity.this, R.string.comment_success);
                        // After a successful post the list reloads from the start, so the new
                        // comment and the updated totals appear.
                        loadData(false);
                    }

                    @Override
                    public void onError(String retval) {
                        super.onError(retval);
                        ToastUtils.show(SubjectInfoDetailsActivity.this, R.string.comment_failed);
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.print(error);
                        ToastUtils.show(SubjectInfoDetailsActivity.this, R.string.comment_failed);
                    }
                });
                // The input is cleared right after the request is sent, not when the response
                // arrives.
                keyBoard.clearEditText();
            }
        }
    };

    /**
     * Modes for the mode field, compared by value in loadData and in the callbacks.
     */
    static interface InfoDetailsMode {
        int COMMENT_MODE = 1;
        int LIKE_MODE = 2;
        int FULL_MODE = 3;
    }
}
