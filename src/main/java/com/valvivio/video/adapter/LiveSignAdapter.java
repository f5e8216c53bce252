/*
 * Shows one RecyclerView row per LiveSignEntity in a daily sign-in list. onCreateViewHolder and
 * onBindViewHolder hand off to createSignViewHolder and bindSignView, which inflate item_live_sign
 * and style each row by the entity's type and signed flag. The list is kept by reference, so the
 * caller changes it and notifies the adapter, and getItemCount reads its size on each call.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.live_new.LiveSignEntity;

import java.util.List;

public class LiveSignAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, not a copy; the row at position N shows signs.get(N), and N also sets
     * that row's day label.
     */
    private List<LiveSignEntity> signs;
    private Context context;
    private LayoutInflater inflater;

    public LiveSignAdapter(Context context, List<LiveSignEntity> list) {
        this.context = context;
        signs = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every row uses the same layout and the plain holder; viewType is never consulted.
     */
    public LiveSignViewHolder createSignViewHolder(ViewGroup parent, int viewType) {
        return new LiveSignViewHolder(inflater.inflate(R.layout.item_live_sign,parent,false));
    }

    /**
     * Looks up the child views on every bind because the holder caches none. Picks one of four
     * looks from type and signed state, then colours the day label by signed state alone.
     */
    public void bindSignView(LiveSignViewHolder holder, int position) {
        View view = holder.itemView;
        LiveSignEntity liveSignEntity = signs.get(position);
        LinearLayout llExperience = (LinearLayout) view.findViewById(R.id.ll_experience);
        TextView tvSignExperienceNum = (TextView) view.findViewById(R.id.tv_signExperienceNum);
        TextView tvSignExperience = (TextView) view.findViewById(R.id.tv_signExperience);
        ImageView ivSpecialGift = (ImageView) view.findViewById(R.id.iv_spacialGift);
        TextView tvSignDay = (TextView) view.findViewById(R.id.tv_signDay);
        // Type 1 is an experience reward that shows its number; any other type hides the number
        // and shows a gift image instead.
        if (liveSignEntity.getType() == 1) {
            tvSignExperienceNum.setVisibility(View.VISIBLE);
            tvSignExperience.setVisibility(View.VISIBLE);
            ivSpecialGift.setVisibility(View.GONE);

            // The number fills the add_some string's placeholder, e.g. getNumber() of 20 is
            // formatted into it as 20.
            tvSignExperienceNum.setText(context.getString(R.string.add_some, liveSignEntity.getNumber()));

            if (liveSignEntity.isSigned()) {
                tvSignExperienceNum.setTextColor(context.getResources().getColor(R.color.white));
                llExperience.setBackgroundResource(R.drawable.ic_live_sign_normal_gift_bg);
                tvSignExperience.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                tvSignExperienceNum.setTextColor(context.getResources().getColor(R.color.color_normal_new));
                llExperience.setBackgroundResource(R.drawable.ic_live_unsign_normal_gift_bg);
                tvSignExperience.setTextColor(context.getResources().getColor(R.color.color_6));
            }

        } else {
            tvSignExperienceNum.setVisibility(View.GONE);
            tvSignExperience.setVisibility(View.GONE);
            ivSpecialGift.setVisibility(View.VISIBLE);
            // A signed gift day uses the same background as a signed experience day but swaps to
            // the opened-gift image.
            if (liveSignEntity.isSigned()) {
                llExperience.setBackgroundResource(R.drawable.ic_live_sign_normal_gift_bg);
                ivSpecialGift.setImageResource(R.drawable.ic_sign_gift_open);
            } else {
                llExperience.setBackgroundResource(R.drawable.ic_live_unsign_special_gift_bg);
                ivSpecialGift.setImageResource(R.drawable.ic_live_sign_special_gift);
            }

        }
        if (liveSignEntity.isSigned()) {
            tvSignDay.setTextColor(context.getResources().getColor(R.color.color_3));
        } else {
            tvSignDay.setTextColor(context.getResources().getColor(R.color.color_6));
        }
        // Day labels are one-based: position 0 shows day 1 and position 6 shows day 7.
        tvSignDay.setText(context.getString(R.string.what_day, position + 1));
    }

    @Override
    public int getItemCount() {
        return signs.size();
    }

    class LiveSignViewHolder extends RecyclerView.ViewHolder {

        public LiveSignViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSignViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LiveSignViewHolder.
        bindSignView((LiveSignViewHolder) holder, position);
    }
}
