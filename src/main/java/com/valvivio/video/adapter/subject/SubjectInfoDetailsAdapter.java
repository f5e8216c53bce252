package com.valvivio.video.adapter.subject;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.item.SubjectHeaderItem;
import com.valvivio.video.bean.SubjectCommentBean;
import com.valvivio.video.bean.user.BaseUserEntity;
import com.valvivio.video.bean.user.SubjectHeaderEntity;

import java.util.List;

/**
 * The details of a subject: the header with its comment and like tabs, then the users who liked
 * or commented, avatar and nickname each, and a comment's text under its author.
 */
public class SubjectInfoDetailsAdapter extends RankBaseAdapter<BaseUserEntity> {

    private static final Object TYPE_HEADER = 1;
    private static final Object TYPE_USER = 2;

    private final int videoType;
    private final int allCommentCount;
    private SubjectHeaderItem.OnHeaderClickListener onHeaderClickListener;

    public SubjectInfoDetailsAdapter(List<BaseUserEntity> entities, int videoType, int allCommentCount) {
        super(entities);
        this.videoType = videoType;
        this.allCommentCount = allCommentCount;
    }

    public void setOnHeaderClickListener(SubjectHeaderItem.OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    @Override
    public Object getItemViewType(Object item) {
        return item instanceof SubjectHeaderEntity ? TYPE_HEADER : TYPE_USER;
    }

    @NonNull
    @Override
    public ItemBinder<BaseUserEntity> getItemView(Object type) {
        if (type == TYPE_HEADER) {
            SubjectHeaderItem header = new SubjectHeaderItem(videoType, allCommentCount);
            header.setOnHeaderClickListener(new SubjectHeaderItem.OnHeaderClickListener() {
                @Override
                public void onCommentClick() {
                    if (onHeaderClickListener != null) {
                        onHeaderClickListener.onCommentClick();
                    }
                }

                @Override
                public void onLikeClick() {
                    if (onHeaderClickListener != null) {
                        onHeaderClickListener.onLikeClick();
                    }
                }
            });
            return header;
        }
        return new ItemBinder<BaseUserEntity>() {
            private ImageView avatar;
            private TextView nameText;
            private TextView contentText;

            @Override
            public int getLayoutResId() {
                return R.layout.item_avatar_text_row;
            }

            @Override
            public void onBindViews(View view) {
                avatar = view.findViewById(R.id.iv_row_avatar);
                nameText = view.findViewById(R.id.tv_row_title);
                contentText = view.findViewById(R.id.tv_row_subtitle);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(BaseUserEntity user, int position) {
                Glide.with(avatar.getContext()).load(user.getLogourl()).placeholder(R.drawable.somebody).into(avatar);
                nameText.setText(user.getNickname());
                contentText.setText(user instanceof SubjectCommentBean.Comment ? ((SubjectCommentBean.Comment) user).getContent() : "");
            }
        };
    }
}
