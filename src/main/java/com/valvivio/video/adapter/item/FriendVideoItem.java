package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.MultiContentEntity;
import com.valvivio.video.bean.video.VideoEntity;

/**
 * A video of a followed user in the friends feed: thumbnail, title, author and a share button.
 */
public class FriendVideoItem implements ItemBinder<MultiContentEntity> {

    private final Context context;
    private OnShareClickListener shareClickListener;
    private ImageView thumbImage;
    private TextView titleText;
    private TextView nameText;
    private View shareButton;

    public interface OnShareClickListener {
        void onShareClick(MultiContentEntity content);
    }

    public FriendVideoItem(Context context) {
        this.context = context;
    }

    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_friend_video_layout;
    }

    @Override
    public void onBindViews(View view) {
        thumbImage = view.findViewById(R.id.iv_video_thumb);
        titleText = view.findViewById(R.id.tv_video_title);
        nameText = view.findViewById(R.id.tv_video_nickname);
        shareButton = view.findViewById(R.id.iv_video_share);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(final MultiContentEntity content, int position) {
        VideoEntity video = content.convertToVideoEntity();
        Glide.with(context).load(video.getThumb()).placeholder(R.drawable.load_logo_icon_big).into(thumbImage);
        titleText.setText(video.getTitle());
        nameText.setText(video.getNickname());
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(content);
                }
            }
        });
    }
}
