package com.valvivio.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.guard.GuardUserInfoEntity;

/**
 * The users a guard list shows: avatar, nickname and guard title. In the user's own list
 * (fromMine) the action renews the guard; in another user's list it follows or unfollows. The
 * action goes to the guard action listener with the row's position.
 */
public class UserGuardAdapter extends BaseAdapter2<GuardUserInfoEntity> {

    private final boolean fromMine;
    private OnGuardActionListener onGuardActionListener;

    public interface OnGuardActionListener {
        void onFollowClick(int position);

        void onRenewClick(int position);
    }

    public UserGuardAdapter(Context context, boolean fromMine) {
        super(context);
        this.fromMine = fromMine;
    }

    public void setOnGuardActionListener(OnGuardActionListener onGuardActionListener) {
        this.onGuardActionListener = onGuardActionListener;
    }

    @Override
    protected AdapterItem<GuardUserInfoEntity> getAdaperItem(int type) {
        return new AdapterItem<GuardUserInfoEntity>() {
            @Override
            public int getLayoutRes() {
                return R.layout.item_avatar_text_row;
            }

            @Override
            public void onBindView(BaseViewHolder<GuardUserInfoEntity> holder) {
                holder.setVisibility(R.id.tv_row_action, View.VISIBLE);
            }

            @Override
            public void onBindData(final BaseViewHolder<GuardUserInfoEntity> holder, GuardUserInfoEntity user, int position) {
                ImageView avatar = holder.getView(R.id.iv_row_avatar);
                Glide.with(mContext).load(user.getLogourl()).placeholder(R.drawable.somebody).into(avatar);
                holder.setText(R.id.tv_row_title, user.getNickname());
                holder.setText(R.id.tv_row_subtitle, user.getGuardian_title());
                TextView action = holder.getView(R.id.tv_row_action);
                if (fromMine) {
                    action.setText(R.string.click_open_guard);
                } else {
                    action.setText(user.getIs_followed() == 1 ? R.string.followed : R.string.follow);
                }
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (onGuardActionListener == null || adapterPosition < 0) {
                            return;
                        }
                        if (fromMine) {
                            onGuardActionListener.onRenewClick(adapterPosition);
                        } else {
                            onGuardActionListener.onFollowClick(adapterPosition);
                        }
                    }
                });
            }
        };
    }
}
