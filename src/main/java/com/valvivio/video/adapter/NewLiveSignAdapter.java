/*
 * Binds one LiveSignEntity per day into a RecyclerView row built from item_new_live_sign.
 * onCreateViewHolder and onBindViewHolder hand off to createSignViewHolder and bindSignView. These
 * switch between an experience-number look and a gift-image look by type, and show unsigned days
 * with gray backgrounds, images and day colour. The list is held by reference, and its size is
 * read on each getItemCount.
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

public class NewLiveSignAdapter extends RecyclerView.Adapter {

    private List<LiveSignEntity> signs;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSignViewHolder is the only place holders are made.
        bindSignView((NewLiveSignViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSignViewHolder(parent,viewType);
    }

    public NewLiveSignAdapter(Context context, List<LiveSignEntity> list) {
        this.context = context;
        signs = list;
        inflater = LayoutInflater.from(context);
    }

    public NewLiveSignViewHolder createSignViewHolder(ViewGroup parent, int viewType) {
        return new NewLiveSignViewHolder(inflater.inflate(R.layout.item_new_live_sign,parent,false));
    }
    /**
     * Finds the child views on every bind because the holder caches none.
     */
    public void bindSignView(NewLiveSignViewHolder holder, int position) {
        View view = holder.itemView;
        LiveSignEntity liveSignEntity = signs.get(position);
        LinearLayout llExperience = (LinearLayout) view.findViewById(R.id.ll_experience);
        TextView tvSignExperienceNum = (TextView) view.findViewById(R.id.tv_signExperienceNum);
        TextView tvSignExperience = (TextView) view.findViewById(R.id.tv_signExperience);
        ImageView ivSpecialGift = (ImageView) view.findViewById(R.id.iv_spacialGift);
        TextView tvSignDay = (TextView) view.findViewById(R.id.tv_signDay);
        // Type 1 shows the reward number on a signed or gray background; any other type hides the
        // number and shows a gift image, gray when not signed.
        if (liveSignEntity.getType() == 1) {
            tvSignExperienceNum.setVisibility(View.VISIBLE);
            tvSignExperience.setVisibility(View.VISIBLE);
            ivSpecialGift.setVisibility(View.GONE);

            // getNumber() fills the add_some placeholder, e.g. 50 is formatted into it as 50.
            tvSignExperienceNum.setText(context.getString(R.string.add_some, liveSignEntity.getNumber()));

            if (liveSignEntity.isSigned()) {
                llExperience.setBackgroundResource(R.drawable.shape_sign_bg);
            } else {
                llExperience.setBackgroundResource(R.drawable.shape_sign_gray_bg);
            }

        } else {
            tvSignExperienceNum.setVisibility(View.GONE);
            tvSignExperience.setVisibility(View.GONE);
            ivSpecialGift.setVisibility(View.VISIBLE);
            if (liveSignEntity.isSigned()) {
                ivSpecialGift.setImageResource(R.drawable.ic_sign_gift);
            } else {
                ivSpecialGift.setImageResource(R.drawable.ic_sign_gift_gray);
            }

        }
        // The day colour depends only on the signed flag, whatever the type.
        if (liveSignEntity.isSigned()) {
            tvSignDay.setTextColor(context.getResources().getColor(R.color.day));
        } else {
            tvSignDay.setTextColor(context.getResources().getColor(R.color.color_9));
        }
        // Day labels are one-based from the position: position 2 shows day 3 through what_day1.
        tvSignDay.setText(context.getString(R.string.what_day1, position + 1));
    }

    @Override
    public int getItemCount() {
        return signs.size();
    }

    class NewLiveSignViewHolder extends RecyclerView.ViewHolder {

        public NewLiveSignViewHolder(View itemView) {
            super(itemView);
        }
    }



}
