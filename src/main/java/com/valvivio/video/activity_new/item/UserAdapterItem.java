/*
 * Fills one user list row from a UserEntity and handles that row's follow toggle. onBindView
 * builds a ViewHolder over the row's itemView, and onBindData then casts the data and fills that
 * holder, so onBindView must run first or holder is still null. The mode passed to the constructor
 * picks which extra widgets appear and where a row tap leads: mode 1 opens a chat, and any other
 * mode opens the user page. Tapping the follow icon sends a follow or unfollow request. On success
 * it updates the entity's followed flag and the icon in place.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.DataEntity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UserAdapterItem implements AdapterItem {

    /**
     * Fixed for the item's life. Values 1 to 6 select a row variant in bindItem, and any other
     * value leaves only the common fields set.
     */
    private int mode;
    private Context context;

    static class ViewHolder {
        @BindView(R.id.iv_user_photo)
        RoundedImageView ivUserPhoto;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_sex)
        TextView tvUserSex;
        @BindView(R.id.tv_user_level)
        TextView tvUserLevel;
        @BindView(R.id.tv_user_sign)
        TextView tvUserSign;
        @BindView(R.id.tv_user_distance)
        TextView tvUserDistance;
        @BindView(R.id.iv_user_attention)
        ImageView ivUserAttention;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for the row view passed to the latest onBindView. It is replaced on every such call
     * and read by bindItem and its click listeners.
     */
    ViewHolder holder = null;

    public UserAdapterItem(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        // Butter Knife fills the @BindView fields from itemView here.
        this.holder = new ViewHolder(holder.itemView);
    }

    @Override
    public void onBindData(BaseViewHolder baseViewHolder, Object o, int i) {
        // Any data object that is not a UserEntity throws ClassCastException here.
        bindItem(baseViewHolder, (UserEntity) o, i);
    }

    /**
     * 这里初始化
     */
    public void bindItem(BaseViewHolder<UserEntity> mode0, final UserEntity user, int i) {

        //设置头像
        AvatarLoader.load(context, user.getLogourl(), holder.ivUserPhoto);
        holder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarLoader.openUserPage(context, user.getName());
            }
        });
        //设置昵称
        String nickName = AvatarLoader.getDisplayName(context, user.getName(), user.getNickname());
        holder.tvUserName.setText(nickName);
        //设置性别和年龄
        AvatarLoader.setGenderAge(holder.tvUserSex, user.getGender(), user.getBirthday());
        //签名
        holder.tvUserSign.setText(user.getSignature());
        //是否关注
        if (user.getFollowed() == 1) {
            //已关注
            holder.ivUserAttention.setImageResource(R.drawable.ic_user_attentioned);
        } else {
            //未关注
            holder.ivUserAttention.setImageResource(R.drawable.ic_user_add_attention);
        }
        // Runs after the default follow icon is chosen. Modes 2, 5 and 6 can then upgrade it to
        // the mutual icon when faned is also 1, and mode 1 hides the icon entirely.
        switch (mode) {  //设置聊天，等级，距离，时长
            case 1:
                holder.ivUserAttention.setVisibility(View.GONE);
                break;
            case 3:
                holder.tvUserDistance.setVisibility(View.VISIBLE);
                holder.tvUserLevel.setVisibility(View.GONE);
                String distance = "";
                // For example, 1500 gives 1500 / 1000.0F = 1.5 and the text "1.5km". A value of
                // 999 stays in metres as "999m". Formatting keeps one decimal, so 1049 shows as
                // "1.0km".
                if (user.getDistance() >= 1000) {
                    distance += String.format("%.1f", user.getDistance() / 1000.0F) + "km";
                } else {
                    distance += user.getDistance() + "m";
                }
                holder.tvUserDistance.setText(distance);
                break;
            case 2:
            case 6:
                if (user.getFollowed() == 1) {
                    if (user.getFaned() == 1) {
                        //相互关注
                        holder.ivUserAttention.setImageResource(R.drawable.ic_both_attentioned);
                    } else {
                        //只关注了ta
                        holder.ivUserAttention.setImageResource(R.drawable.ic_user_attentioned);
                    }
                }
                break;
            case 4:
                //等级
                holder.tvUserLevel.setVisibility(View.VISIBLE);
                // Only mode 4 shows the level view, and it is filled from the entity's level.
                AvatarLoader.setLevel(holder.tvUserLevel, 1, user.getLevel());
                break;
            case 5:
                if (user.getFollowed() == 1) {
                    if (user.getFaned() == 1) {
                        holder.ivUserAttention.setImageResource(R.drawable.ic_both_attentioned);
                    } else {
                        holder.ivUserAttention.setImageResource(R.drawable.ic_user_attentioned);
                    }
                }
                break;
            default:
                break;
        }

        // The action is decided from followed at click time, not at bind time. After a successful
        // request flips the flag, the next tap sends the opposite action.
        holder.ivUserAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mAction;
                if (user.getFollowed() == 1) {
                    mAction = "unfollow";
                } else {
                    mAction = "follow";
                }
                changeFollow(mAction, holder.ivUserAttention, user);
            }
        });

        mode0.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 opens a chat only when the user has a non-empty name and otherwise does
                // nothing. Every other mode opens the user page.
                if (mode == 1) {
                    if (user != null && !TextUtils.isEmpty(user.getName())) {
                        ChatUtil.openChatRoomByNumber(context, user.getName());
                    }
                } else {
                    AvatarLoader.openUserPage(context, user.getName());
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_list_layout;
    }

    /**
     * The action must be "follow" or "unfollow", and any other string sends no request. In both
     * branches the flag and icon change only when the body is non-null and getData is true. A
     * false result changes nothing and shows no toast.
     */
    private void changeFollow(final String action, final ImageView iv, final UserEntity user) {
        // 关注用户
        if ("follow".equals(action)) {
            ApiHelper.getDataByName(context, user.getName(), "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        // The message with code 38 is posted to the default EventBus only after a
                        // confirmed follow, before the local flag is set.
                        EventBusMessage message = new EventBusMessage(38);
                        EventBus.getDefault().post(message);
                        user.setFollowed(1);
                        ToastUtils.show(context, R.string.msg_follow_success);
                        // The mutual icon is limited to modes 2, 5 and 6, the same modes that show
                        // it in bindItem.
                        if (user.getFaned() == 1 && (mode == 5 || mode == 2 || mode == 6)) {
                            iv.setImageResource(R.drawable.ic_both_attentioned);
                        } else {
                            iv.setImageResource(R.drawable.ic_user_attentioned);
                        }
                    }
                }

                @Override
                public void onLotusError(int error, String message) {
                    super.onLotusError(error, message);
                    // The two known error codes map to local string resources, and any other
                    // message text is shown to the user as is.
                    if ("E_USER_FOLLOW_SELF".equals(message)) {
                        ToastUtils.show(context, R.string.msg_is_yourself);
                    } else if ("E_USER_NOT_EXISTS".equals(message)) {
                        ToastUtils.show(context, R.string.user_not_exists);
                    } else {
                        ToastUtils.show(context, message);
                    }
                }
            });
        } else if ("unfollow".equals(action)) { // 取消关注
            // Unfollow goes through getDataByVid, passing the user's name and an empty string, the
            // same arguments the follow branch gives getDataByName.
            ApiHelper.getDataByVid(context, user.getName(), "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity dataEntity = response.body();
                    if (dataEntity != null && dataEntity.getData()) {
                        ToastUtils.show(context, R.string.msg_unfollow_success);
                        // The flag is reset before the icon, so the next tap on this row sends
                        // "follow".
                        user.setFollowed(0);
                        iv.setImageResource(R.drawable.ic_user_add_attention);
                    }
                }

                @Override
                public void onLotusError(int error, String message) {
                    super.onLotusError(error, message);
                    // Same error mapping as the follow branch: the two known codes get local
                    // strings, and anything else is shown raw.
                    if ("E_USER_FOLLOW_SELF".equals(message)) {
                        ToastUtils.show(context, R.string.msg_is_yourself);
                    } else if ("E_USER_NOT_EXISTS".equals(message)) {
                        ToastUtils.show(context, R.string.user_not_exists);
                    } else {
                        ToastUtils.show(context, message);
                    }
                }
            });
        }
    }


}
