/*
 * Binds a cooperation card made of a Glide-loaded thumbnail, a title line, an optional dial button
 * and up to two user avatars with links. displayMode picks the entity's title when it is 1 and its
 * description otherwise. Text after the first "#" is treated as a phone number and controls
 * whether the call row shows. The phoneNumber field carries that number from bindItem to the click
 * listener.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.view.MyUserPhoto;

public class CooperationItem implements ItemBinder {
    private Context context;
    private MyUserPhoto firstUserPhoto;
    private MyUserPhoto secondUserPhoto;
    private TextView firstUserName;
    private TextView secondUserName;
    private TextView titleText;
    private ImageView thumbImage;
    private RelativeLayout callPhoneLayout;
    private TextView callPhoneText;
    private View shadowView;
    private int displayMode;//1、Title 2、description

    private String phoneNumber = "";

    public CooperationItem(Context context, int mode) {
        this.context = context;
        this.displayMode = mode;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cooperation;
    }

    @Override
    public void onBindViews(View view) {
        firstUserPhoto = (MyUserPhoto) view.findViewById(R.id.my_user_photo);
        secondUserPhoto = (MyUserPhoto) view.findViewById(R.id.my_user_photo_1);
        firstUserName = (TextView) view.findViewById(R.id.user_name_tv);
        secondUserName = (TextView) view.findViewById(R.id.user_name_tv_1);
        titleText = (TextView) view.findViewById(R.id.title_tv);
        thumbImage = (ImageView) view.findViewById(R.id.cooperation_thumb_iv);
        callPhoneLayout = (RelativeLayout) view.findViewById(R.id.call_phone_rl);
        callPhoneText = (TextView) view.findViewById(R.id.call_phone_tv);
        shadowView = view.findViewById(R.id.shadow_bg);
    }

    @Override
    public void onSetViews() {

    }


    @Override
    public void onUpdateViews(Object model, int position) {
        bindItem((CooperationEntity) model, position);
    }

    public void bindItem(final CooperationEntity entity, int position) {
        //缩略图
        com.bumptech.glide.Glide.with(context).load(entity.getThumb()).placeholder(R.drawable.load_logo_icon_big).into(thumbImage);
        //标题
        String titleOrChatText;
        // Only the part before the first "#" is shown as the title.
        if (displayMode == 1) {
            titleOrChatText = entity.getTitle();
            if (titleOrChatText.contains("#")) {
                String title = titleOrChatText.substring(0, titleOrChatText.indexOf("#"));
                titleText.setText(title);
            } else {
                titleText.setText(entity.getTitle());
            }
        } else {
            titleOrChatText = entity.getDescription();
            if (titleOrChatText.contains("#")) {
                String title = titleOrChatText.substring(0, titleOrChatText.indexOf("#"));
                titleText.setText(title);
            } else {
                titleText.setText(entity.getDescription());
            }
        }

        if (titleOrChatText.contains("#")) {
            // The number runs from just after the first "#" up to, but not including, the last
            // character: "Ad#123#" gives "123". A "#" at the very end gives an empty string, which
            // the click handler ignores.
            phoneNumber = titleOrChatText.substring(titleOrChatText.indexOf("#") + 1, Math.max(titleOrChatText.indexOf("#") + 1, titleOrChatText.length() - 1));
            // The call row and the shadow view are shown one at a time, never together.
            callPhoneLayout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.GONE);
            callPhoneText.setText(context.getString(R.string.call_phone) + phoneNumber);
        } else {
            callPhoneLayout.setVisibility(View.GONE);
            shadowView.setVisibility(View.VISIBLE);
        }

        // The listener reads the phoneNumber field when tapped, not when bound, so it dials
        // whatever the latest binding stored.
        callPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    dialPhone(phoneNumber);
                }
            }
        });
        //合作主播
        firstUserPhoto.setVisibility(View.GONE);
        // All four user views are hidden first, so a reused card with fewer users shows none of
        // the old ones.
        firstUserName.setVisibility(View.GONE);
        secondUserPhoto.setVisibility(View.GONE);
        secondUserName.setVisibility(View.GONE);
        if (entity.getUsers() != null) {
            int count = entity.getUsers().size();
            // Only the first two users are shown, because the loop breaks after index 1.
            for (int i = 0; i < count; i++) {

                final UserEntity user = entity.getUsers().get(i);
                if (i == 0) {
                    AvatarLoader.load(context, user.getLogourl(), firstUserPhoto);
                    firstUserName.setText(user.getNickname());
                    firstUserPhoto.setIsVip(user.getVip());
                    // Each avatar tap opens the page for the user captured at that position.
                    firstUserPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AvatarLoader.openUserPage(context, user.getName());
                        }
                    });
                    firstUserName.setVisibility(View.VISIBLE);
                    firstUserPhoto.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    AvatarLoader.load(context, user.getLogourl(), secondUserPhoto);
                    secondUserName.setText(user.getNickname());
                    secondUserPhoto.setIsVip(user.getVip());
                    secondUserPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AvatarLoader.openUserPage(context, user.getName());
                        }
                    });
                    secondUserName.setVisibility(View.VISIBLE);
                    secondUserPhoto.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    break;
                }
            }
        }
    }

    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // FLAG_ACTIVITY_NEW_TASK lets the dialer start even when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
