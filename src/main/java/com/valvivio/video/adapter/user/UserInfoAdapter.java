package com.valvivio.video.adapter.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.video.VideoGridAdapter;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.bean.solo.PersonalImageEntity;
import com.valvivio.video.bean.user.User;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * Another user's page: the header with the user (avatar, name, remarks, signature, fans and
 * follows, and the back, more and live-talk buttons), then the user's live notices, videos and
 * profile pictures. The header's and the notices' taps go to the user info listener. Pictures
 * pause loading while the screen is stopped.
 */
public class UserInfoAdapter extends RankBaseAdapter<Object> {

    private static final Object TYPE_HEADER = 1;
    private static final Object TYPE_NOTICE = 2;
    private static final Object TYPE_IMAGE = 3;
    private static final Object TYPE_VIDEO = 4;

    private final Context context;
    private UserInfoListener userInfoListener;

    public interface UserInfoListener {
        void onBackClicked();

        void onFansClicked();

        void onAttentionClicked();

        void onRemarkClicked();

        void onAvatarClicked();

        void onMoreClicked();

        void onLiveTalkClicked();

        void onLiveNoticeAvatarClicked(LiveNoticeEntity liveNoticeEntity);

        /** The subscribe button (a Button) of a notice was tapped. */
        void onSubscribeClicked(View view, LiveNoticeEntity liveNoticeEntity);

        void onLiveNoticeShareClicked(LiveNoticeEntity liveNoticeEntity);

        void onLiveNoticeClicked(LiveNoticeEntity liveNoticeEntity);

        /** The header's pictures tab was chosen. */
        void onShowPersonalImages();

        /** The header's videos tab was chosen. */
        void onShowVideos();
    }

    public UserInfoAdapter(List<Object> data, Context context) {
        super(data);
        this.context = context;
    }

    public void setUserInfoListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    public void onActivityResume() {
        Glide.with(context).resumeRequests();
    }

    public void onActivityStop() {
        Glide.with(context).pauseRequests();
    }

    @Override
    public Object getItemViewType(Object item) {
        if (item instanceof User) {
            return TYPE_HEADER;
        } else if (item instanceof LiveNoticeEntity) {
            return TYPE_NOTICE;
        } else if (item instanceof PersonalImageEntity) {
            return TYPE_IMAGE;
        }
        return TYPE_VIDEO;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemBinder getItemView(Object type) {
        if (type == TYPE_HEADER) {
            return new HeaderItem();
        } else if (type == TYPE_NOTICE) {
            return new NoticeItem();
        } else if (type == TYPE_IMAGE) {
            return new ImageItem();
        }
        return new VideoGridAdapter.VideoCardItem(context, R.layout.item_video_list_layout, 0);
    }

    private View.OnClickListener headerClick(final int viewId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoListener == null) {
                    return;
                }
                if (viewId == R.id.iv_user_info_back) {
                    userInfoListener.onBackClicked();
                } else if (viewId == R.id.tv_user_info_fans) {
                    userInfoListener.onFansClicked();
                } else if (viewId == R.id.tv_user_info_follows) {
                    userInfoListener.onAttentionClicked();
                } else if (viewId == R.id.tv_user_info_remark) {
                    userInfoListener.onRemarkClicked();
                } else if (viewId == R.id.iv_user_info_avatar) {
                    userInfoListener.onAvatarClicked();
                } else if (viewId == R.id.iv_user_info_more) {
                    userInfoListener.onMoreClicked();
                } else if (viewId == R.id.tv_user_info_videos) {
                    userInfoListener.onShowVideos();
                } else if (viewId == R.id.tv_user_info_images) {
                    userInfoListener.onShowPersonalImages();
                } else {
                    userInfoListener.onLiveTalkClicked();
                }
            }
        };
    }

    private class HeaderItem implements ItemBinder<User> {
        private MyUserPhoto avatar;
        private TextView nameText;
        private TextView remarkText;
        private TextView signatureText;
        private TextView fansText;
        private TextView followsText;

        @Override
        public int getLayoutResId() {
            return R.layout.item_user_info_header;
        }

        @Override
        public void onBindViews(View view) {
            avatar = view.findViewById(R.id.iv_user_info_avatar);
            nameText = view.findViewById(R.id.tv_user_info_name);
            remarkText = view.findViewById(R.id.tv_user_info_remark);
            signatureText = view.findViewById(R.id.tv_user_info_signature);
            fansText = view.findViewById(R.id.tv_user_info_fans);
            followsText = view.findViewById(R.id.tv_user_info_follows);
            int[] clickable = {R.id.iv_user_info_back, R.id.tv_user_info_fans, R.id.tv_user_info_follows,
                    R.id.tv_user_info_remark, R.id.iv_user_info_avatar, R.id.iv_user_info_more,
                    R.id.tv_user_info_live_talk, R.id.tv_user_info_videos, R.id.tv_user_info_images};
            for (int viewId : clickable) {
                view.findViewById(viewId).setOnClickListener(headerClick(viewId));
            }
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(User user, int position) {
            Glide.with(context).load(user.getLogourl()).placeholder(R.drawable.somebody).into(avatar);
            avatar.setIsVip(user.getVip());
            nameText.setText(user.getNickname());
            remarkText.setText(TextUtils.isEmpty(user.getRemarks()) ? "\u270E" : user.getRemarks());
            signatureText.setText(user.getSignature());
            fansText.setText(String.valueOf(user.getFans_count()));
            followsText.setText(String.valueOf(user.getFollow_count()));
        }
    }

    private class NoticeItem implements ItemBinder<LiveNoticeEntity> {
        private TextView titleText;
        private TextView timeText;
        private View itemView;
        private Button subscribeButton;
        private View shareView;

        @Override
        public int getLayoutResId() {
            return R.layout.item_user_info_notice;
        }

        @Override
        public void onBindViews(View view) {
            itemView = view;
            titleText = view.findViewById(R.id.tv_row_title);
            timeText = view.findViewById(R.id.tv_row_subtitle);
            subscribeButton = view.findViewById(R.id.btn_notice_subscribe);
            shareView = view.findViewById(R.id.iv_notice_share);
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(final LiveNoticeEntity notice, int position) {
            titleText.setText(notice.getTitle());
            timeText.setText(DateFormat.format("MM-dd HH:mm", System.currentTimeMillis() - notice.getLive_start_time_span() * 1000L));
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfoListener != null) {
                        userInfoListener.onLiveNoticeAvatarClicked(notice);
                    }
                }
            });
            subscribeButton.setText(notice.getSubscribe() == 1 ? R.string.subscribed : R.string.subscribe);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInfoListener == null) {
                        return;
                    }
                    if (v == subscribeButton) {
                        userInfoListener.onSubscribeClicked(v, notice);
                    } else if (v == shareView) {
                        userInfoListener.onLiveNoticeShareClicked(notice);
                    } else {
                        userInfoListener.onLiveNoticeClicked(notice);
                    }
                }
            };
            subscribeButton.setOnClickListener(click);
            shareView.setOnClickListener(click);
            itemView.setOnClickListener(click);
        }
    }

    private class ImageItem implements ItemBinder<PersonalImageEntity> {
        private ImageView cover;

        @Override
        public int getLayoutResId() {
            return R.layout.item_image_grid_layout;
        }

        @Override
        public void onBindViews(View view) {
            cover = view.findViewById(R.id.iv_grid_image);
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(PersonalImageEntity image, int position) {
            Glide.with(context).load(image.getCover_thumb()).placeholder(R.drawable.somebody).into(cover);
        }
    }
}
