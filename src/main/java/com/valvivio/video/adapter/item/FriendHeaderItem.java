package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.listener.OnAttentionClickListener;
import com.valvivio.video.view.MyUserPhoto;

import java.util.List;

/**
 * The recommended users at the top of the friends feed (the header entry of type 16): each with
 * its avatar, name and a follow button, and a button for more recommendations.
 */
public class FriendHeaderItem implements ItemBinder<OneToOneEntity> {

    private final Context context;
    private OnRecommendClickListener recommendClickListener;
    private OnAttentionClickListener attentionClickListener;
    private LinearLayout usersLayout;
    private TextView moreButton;

    public interface OnRecommendClickListener {
        void onRecommendClick(View action);
    }

    public FriendHeaderItem(Context context) {
        this.context = context;
    }

    public void setOnRecommendClickListener(OnRecommendClickListener recommendClickListener) {
        this.recommendClickListener = recommendClickListener;
    }

    public void setOnAttentionClickListener(OnAttentionClickListener attentionClickListener) {
        this.attentionClickListener = attentionClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_friend_header_layout;
    }

    @Override
    public void onBindViews(View view) {
        usersLayout = view.findViewById(R.id.ll_friend_recommend_users);
        moreButton = view.findViewById(R.id.tv_friend_recommend_more);
    }

    @Override
    public void onSetViews() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendClickListener != null) {
                    recommendClickListener.onRecommendClick(v);
                }
            }
        });
    }

    @Override
    public void onUpdateViews(OneToOneEntity header, int position) {
        usersLayout.removeAllViews();
        List<AttentionEntity> users = header.getAttentionList();
        if (users == null) {
            return;
        }
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final AttentionEntity user : users) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            MyUserPhoto photo = new MyUserPhoto(context);
            Glide.with(context).load(user.getLogourl()).placeholder(R.drawable.somebody).into(photo);
            cell.addView(photo, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setSingleLine();
            name.setText(user.getNickname());
            cell.addView(name);
            TextView follow = new TextView(context);
            follow.setText("+");
            follow.setGravity(Gravity.CENTER);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (attentionClickListener != null) {
                        attentionClickListener.onAttentionClick(user);
                    }
                }
            });
            cell.addView(follow);
            usersLayout.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
