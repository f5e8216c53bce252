package com.valvivio.video.adapter.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.CommentItem;
import com.valvivio.video.bean.socket.NewComment;

import java.util.List;

/**
 * The comment list of a live room, one {@link CommentItem} a row. The comment listener set here
 * reaches every row, also the rows made before it was set.
 */
public class ChatAdapter extends RankBaseAdapter<NewComment> {

    private final Context context;
    private CommentItem.CommentListener commentListener;

    public ChatAdapter(Context context, List<NewComment> comments) {
        super(comments);
        this.context = context;
    }

    @NonNull
    @Override
    public ItemBinder<NewComment> getItemView(Object type) {
        final CommentItem item = new CommentItem(context);
        item.setListener(new CommentItem.CommentListener() {
            @Override
            public void onNameClick(View view, NewComment comment) {
                if (commentListener != null) {
                    commentListener.onNameClick(view, comment);
                }
            }

            @Override
            public void onMessageClick(View view, NewComment comment) {
                if (commentListener != null) {
                    commentListener.onMessageClick(view, comment);
                }
            }

            @Override
            public void onReplyClick(View view, NewComment comment) {
                if (commentListener != null) {
                    commentListener.onReplyClick(view, comment);
                }
            }
        });
        return item;
    }

    public void setCommentListener(CommentItem.CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void clear() {
        getDataList().clear();
        notifyDataSetChanged();
    }
}
