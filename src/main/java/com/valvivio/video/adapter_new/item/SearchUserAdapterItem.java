/*
 * Shows one user found by search as a list row and lets the viewer follow or unfollow that user
 * from the row. onBindView wraps the row view in a ViewHolder, and onBindData must come after it
 * because every step reads that holder. onBindData fills the avatar, display name, gender text and
 * signature, and picks the follow icon from the entity's isFollowed value. A tap on the avatar or
 * on the row opens the user's page. A tap on the follow icon sends a request through toggleFollow.
 * When the request succeeds it updates both the entity and the icon, so the next tap sends the
 * opposite action.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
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
import com.valvivio.video.bean.search.SearchUserEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.ToastUtils;

public class SearchUserAdapterItem implements AdapterItem<Object> {
    private Context context;
    /**
     * Built in onBindView and read by onBindData and the follow listener; it stays null until
     * onBindView has run.
     */
    private ViewHolder holder;

    public SearchUserAdapterItem(Context context) {
        this.context = context;
    }

    @Override
    public void onBindView(BaseViewHolder<Object> holder) {
        this.holder = new ViewHolder(holder.getConvertView());
    }

    @Override
    public void onBindData(BaseViewHolder<Object> holder, final Object o, int position) {
        // Items reaching this row must be SearchUserEntity; any other object makes the cast throw
        // ClassCastException.
        final SearchUserEntity user = (SearchUserEntity) o;

        AvatarLoader.load(context, user.getLogoUrl(), this.holder.ivUserPhoto);
        this.holder.ivUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvatarLoader.openUserPage(context, user.getName());
            }
        });

        String name = AvatarLoader.getDisplayName(context, user.getName(), user.getNickname());
        this.holder.tvUserName.setText(name);
        AvatarLoader.setGenderAge(this.holder.tvUserSex, user.getGender(), "");
        this.holder.tvUserSign.setText(user.getSignature());

        // 加载关注状态
        if (user.getIsFollowed() == 1) {
            // Only isFollowed equal to 1 shows the followed icon; 0 or any other value falls to
            // the add-follow icon.
            this.holder.ivUserAttention.setImageResource(R.drawable.ic_user_attentioned);
        } else {
            this.holder.ivUserAttention.setImageResource(R.drawable.ic_user_add_attention);
        }

        this.holder.ivUserAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is decided when the tap happens, not at bind time. After a successful
                // follow sets isFollowed to 1, the next tap sends "unfollow".
                String action = "follow";
                if (user.getIsFollowed() == 1) {
                    action = "unfollow";
                }
                toggleFollow(action, SearchUserAdapterItem.this.holder.ivUserAttention, user);
            }
        });

        // The whole row opens the same user page as the avatar, keyed by the user's name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AvatarLoader.openUserPage(context, user.getName());
            }
        });
    }

    /**
     * 关注/取消关注
     */
    private void toggleFollow(final String action, final ImageView attentionView, final SearchUserEntity user) {
        // Only the exact string "unfollow" takes this branch; any other action value goes to the
        // follow request below. Both requests send the user's name and an empty string.
        if ("unfollow".equals(action)) {
            ApiHelper.getDataByVid(context, user.getName(), "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity data = response.body();

                    // Success needs a non-null body whose data flag is true. Otherwise the entity
                    // and icon keep their old state, and a retry tap repeats the same action.
                    if (data != null && data.getData()) {
                        ToastUtils.show(context, R.string.msg_unfollow_success);
                        // Reset to 0 so that the click listener picks "follow" on the next tap.
                        user.setIsFollowed(0);
                        attentionView.setImageResource(R.drawable.ic_user_add_attention);
                    }
                }

                @Override
                public void onLotusError(int code, String message) {
                    // The parent callback handles the error first; only the "E_USER_FOLLOW_SELF"
                    // message adds the is-yourself toast here.
                    super.onLotusError(code, message);
                    if ("E_USER_FOLLOW_SELF".equals(message)) {
                        ToastUtils.show(context, R.string.msg_is_yourself);
                    }
                }
            });
        } else {
            ApiHelper.getDataByName(context, user.getName(), "", new LotusCallback<DataEntity>() {
                @Override
                public void onSuccess(Response<DataEntity> response) {
                    DataEntity data = response.body();

                    if (data != null && data.getData()) {
                        // Set before the icon changes so that a quick second tap already reads the
                        // new state.
                        user.setIsFollowed(1);
                        ToastUtils.show(context, R.string.msg_follow_success);
                        // isFans equal to 1 picks the mutual-follow icon, so a successful follow
                        // here can show a different icon from the one onBindData chooses.
                        if (user.getIsFans() == 1) {
                            attentionView.setImageResource(R.drawable.ic_both_attentioned);
                        } else {
                            attentionView.setImageResource(R.drawable.ic_user_attentioned);
                        }
                    }
                }
                @Override
                public void onLotusError(int code, String message) {
                    super.onLotusError(code, message);
                    if ("E_USER_FOLLOW_SELF".equals(message)) {
                        ToastUtils.show(context, R.string.msg_is_yourself);
                    }
                }
            });
        }
    }


    @Override
    public int getLayoutRes() {
        // Layout whose ids the ViewHolder fields are bound to; each id must exist in it or binding
        // throws.
        return R.layout.item_user_list_layout;
    }

    public static class ViewHolder {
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
            // ButterKnife.bind fills the annotated fields from the view through the matching
            // binding class, so the fields are ready once the constructor returns.
            ButterKnife.bind(this, view);
        }
    }
}
