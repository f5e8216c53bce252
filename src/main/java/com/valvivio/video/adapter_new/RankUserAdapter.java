package com.valvivio.video.adapter_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.bean.user.RankUserEntity;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The contributors of an anchor: rank, avatar, nickname and rice rolls. A user in stealth shows
 * as the mystery man. While setShowSurpass(true), every row has a button to surpass that user,
 * reported to the surpass listener; a tap on the row goes to the item click listener.
 */
public class RankUserAdapter extends RecyclerView.Adapter<RankUserAdapter.RankHolder> {

    private final Context context;
    private List<RankUserEntity> users;
    private boolean showSurpass;
    private OnItemClickListener onItemClickListener;
    private OnSurpassClickListener onSurpassClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnSurpassClickListener {
        void onSurpassClick(RankUserEntity user);
    }

    public RankUserAdapter(Context context, List<RankUserEntity> users) {
        this.context = context;
        this.users = users == null ? new ArrayList<RankUserEntity>() : users;
    }

    public void setData(List<RankUserEntity> data) {
        users = data == null ? new ArrayList<RankUserEntity>() : data;
        notifyDataSetChanged();
    }

    public void setShowSurpass(boolean showSurpass) {
        this.showSurpass = showSurpass;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSurpassClickListener(OnSurpassClickListener onSurpassClickListener) {
        this.onSurpassClickListener = onSurpassClickListener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(context).inflate(R.layout.item_contributor_rank_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RankHolder holder, int position) {
        final RankUserEntity user = users.get(position);
        holder.rankText.setText(String.valueOf(user.getRank() > 0 ? user.getRank() : position + 1));
        holder.ricerollText.setText(String.valueOf(user.getRiceroll()));
        holder.photo.setIsVip(user.getVip());
        if (user.getList_stealth() == 1) {
            holder.nameText.setText(R.string.mystery_man);
            Glide.clear(holder.photo);
            holder.photo.setImageResource(R.drawable.ic_mystery_man);
        } else {
            holder.nameText.setText(user.getNickname());
            Glide.with(context).load(user.getLogourl()).placeholder(R.drawable.somebody).into(holder.photo);
        }
        holder.surpassButton.setVisibility(showSurpass ? View.VISIBLE : View.GONE);
        holder.surpassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSurpassClickListener != null) {
                    onSurpassClickListener.onSurpassClick(user);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(adapterPosition);
                }
            }
        });
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView rankText;
        final MyUserPhoto photo;
        final TextView nameText;
        final TextView ricerollText;
        final TextView surpassButton;

        RankHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_rank_number);
            photo = itemView.findViewById(R.id.iv_rank_user_photo);
            nameText = itemView.findViewById(R.id.tv_rank_user_name);
            ricerollText = itemView.findViewById(R.id.tv_rank_user_riceroll);
            surpassButton = itemView.findViewById(R.id.tv_rank_user_surpass);
        }
    }
}
