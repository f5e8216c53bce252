package com.valvivio.video.adapter.subject;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.bean.socket.SubjectComment;
import com.valvivio.video.bean.video.SubjectVideoEntity;

import java.util.List;

/**
 * The videos of a subject: author, cover, title, the comments shown under it, and a share button.
 * Taps on the avatar, a comment or share go to the subject video listener.
 */
public class SubjectVideoAdapter extends RankBaseAdapter<SubjectVideoEntity> {

    private final Context context;
    private final OnSubjectVideoListener listener;

    public interface OnSubjectVideoListener {
        void onShareClick(SubjectVideoEntity entity);

        void onCommentClick(SubjectComment comment, SubjectVideoEntity videoEntity);

        void onAvatarClick(String userId);

        void onDataChanged();
    }

    public SubjectVideoAdapter(Context context, List<SubjectVideoEntity> videos, OnSubjectVideoListener listener) {
        super(videos);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemBinder<SubjectVideoEntity> getItemView(Object type) {
        return new ItemBinder<SubjectVideoEntity>() {
            private ImageView avatar;
            private TextView nameText;
            private ImageView thumbImage;
            private TextView titleText;
            private LinearLayout commentsLayout;
            private View shareButton;

            @Override
            public int getLayoutResId() {
                return R.layout.item_subject_video_layout;
            }

            @Override
            public void onBindViews(View view) {
                avatar = view.findViewById(R.id.iv_row_avatar);
                nameText = view.findViewById(R.id.tv_row_title);
                thumbImage = view.findViewById(R.id.iv_video_thumb);
                titleText = view.findViewById(R.id.tv_video_title);
                commentsLayout = view.findViewById(R.id.ll_subject_comments);
                shareButton = view.findViewById(R.id.iv_video_share);
            }

            @Override
            public void onSetViews() {
            }

            @Override
            public void onUpdateViews(final SubjectVideoEntity video, int position) {
                Glide.with(context).load(video.getLogourl()).placeholder(R.drawable.somebody).into(avatar);
                Glide.with(context).load(video.getThumb()).placeholder(R.drawable.load_logo_icon_big).into(thumbImage);
                nameText.setText(video.getNickname());
                titleText.setText(video.getTitle());
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAvatarClick(video.getName());
                    }
                });
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onShareClick(video);
                    }
                });
                commentsLayout.removeAllViews();
                if (video.getOutcomments() == null) {
                    return;
                }
                for (final SubjectComment comment : video.getOutcomments()) {
                    TextView commentText = new TextView(context);
                    commentText.setText(comment.getNickname() + ": " + comment.getContent());
                    commentText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCommentClick(comment, video);
                        }
                    });
                    commentsLayout.addView(commentText);
                }
            }
        };
    }
}
