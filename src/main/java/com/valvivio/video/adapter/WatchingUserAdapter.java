package com.valvivio.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.bean.socket.WatchingUserEntity;
import com.valvivio.video.view.MyUserPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The avatars of the users watching a live room, in a horizontal row. The anchor is left out;
 * the room's top contributors carry their rank (1 to 3) on the avatar. A tap on an avatar goes to
 * the user click listener with its position.
 */
public class WatchingUserAdapter extends RecyclerView.Adapter<WatchingUserAdapter.UserHolder> {

    private final Context context;
    private List<WatchingUserEntity> users;
    private String anchorName;
    private String name;
    private List<String> topContributors = new ArrayList<>();
    private OnUserClickListener onUserClickListener;

    public WatchingUserAdapter(Context context, List<WatchingUserEntity> users, String anchorName) {
        this.context = context;
        this.users = users == null ? new ArrayList<WatchingUserEntity>() : users;
        this.anchorName = anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
        removeUser(anchorName);
    }

    /**
     * The current user's name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public List<WatchingUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<WatchingUserEntity> list) {
        users = new ArrayList<>();
        addUsers(list);
    }

    /**
     * Adds the users not in the row yet, leaving out the anchor.
     */
    public void addUsers(List<WatchingUserEntity> list) {
        if (list == null) {
            return;
        }
        for (WatchingUserEntity user : list) {
            if (user != null && !isAnchor(user) && indexOf(user.getName()) < 0) {
                users.add(user);
            }
        }
        notifyDataSetChanged();
    }

    public void clearUsers() {
        users.clear();
        notifyDataSetChanged();
    }

    public void updateItem(int position, WatchingUserEntity user) {
        if (position >= 0 && position < users.size()) {
            users.set(position, user);
            notifyItemChanged(position);
        }
    }

    /**
     * Higher noble levels first; users of one level keep their order.
     */
    public void sortUsers() {
        Collections.sort(users, new Comparator<WatchingUserEntity>() {
            @Override
            public int compare(WatchingUserEntity first, WatchingUserEntity second) {
                return second.getNoble_level() - first.getNoble_level();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * The names of the room's top contributors, best first.
     */
    public void setTopContributors(List<String> names) {
        topContributors = names == null ? new ArrayList<String>() : names;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_watching_user_layout, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserHolder holder, int position) {
        WatchingUserEntity user = users.get(position);
        Glide.with(context).load(user.getLogourl()).placeholder(R.drawable.somebody).into(holder.photo);
        int rank = topContributors.indexOf(user.getName());
        if (rank >= 0 && rank < 3) {
            holder.rank.setText(String.valueOf(rank + 1));
            holder.rank.setVisibility(View.VISIBLE);
        } else {
            holder.rank.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onUserClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onUserClickListener.onUserClick(v, adapterPosition);
                }
            }
        });
    }

    private boolean isAnchor(WatchingUserEntity user) {
        return anchorName != null && anchorName.equals(user.getName());
    }

    private int indexOf(String userName) {
        for (int i = 0; i < users.size(); i++) {
            if (userName != null && userName.equals(users.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private void removeUser(String userName) {
        int index = indexOf(userName);
        if (index >= 0) {
            users.remove(index);
            notifyDataSetChanged();
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final MyUserPhoto photo;
        final TextView rank;

        UserHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_watching_user_photo);
            rank = itemView.findViewById(R.id.tv_watching_user_rank);
        }
    }

    public interface OnUserClickListener {
        void onUserClick(View view, int position);
    }
}
