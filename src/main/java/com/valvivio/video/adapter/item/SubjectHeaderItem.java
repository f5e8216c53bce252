package com.valvivio.video.adapter.item;

import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.SubjectHeaderEntity;

/**
 * The head of a subject's details: a comments tab and a likes tab with their totals. Without a
 * comment total from the server, the comment count the screen was opened with is shown. Subjects
 * of video type 2 have no comments tab.
 */
public class SubjectHeaderItem implements ItemBinder<BaseUserEntity> {

    private final int videoType;
    private final int allCommentCount;
    private OnHeaderClickListener onHeaderClickListener;
    private TextView commentTab;
    private TextView likeTab;

    public interface OnHeaderClickListener {
        void onCommentClick();

        void onLikeClick();
    }

    public SubjectHeaderItem(int videoType, int allCommentCount) {
        this.videoType = videoType;
        this.allCommentCount = allCommentCount;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_subject_header_layout;
    }

    @Override
    public void onBindViews(View view) {
        commentTab = view.findViewById(R.id.tv_subject_comments);
        likeTab = view.findViewById(R.id.tv_subject_likes);
    }

    @Override
    public void onSetViews() {
        commentTab.setVisibility(videoType == 2 ? View.GONE : View.VISIBLE);
        commentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeaderClickListener != null) {
                    onHeaderClickListener.onCommentClick();
                }
            }
        });
        likeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeaderClickListener != null) {
                    onHeaderClickListener.onLikeClick();
                }
            }
        });
    }

    @Override
    public void onUpdateViews(BaseUserEntity model, int position) {
        SubjectHeaderEntity header = (SubjectHeaderEntity) model;
        int comments = header.getCommentTotal() > 0 ? header.getCommentTotal() : allCommentCount;
        commentTab.setText(commentTab.getContext().getString(R.string.comment) + " " + comments);
        likeTab.setText("\u2665 " + header.getLikeTotal());
    }
}
