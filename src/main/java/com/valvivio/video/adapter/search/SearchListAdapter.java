package com.valvivio.video.adapter.search;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.activity_new.UserCenterActivity;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.recycler.UserListAdapter;
import com.valvivio.video.adapter.video.VideoGridAdapter;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a search in one list: the users found, then the lives, then the videos. The rows
 * follow the three lists the screen fills; they are read again each time the list is laid out.
 * A tapped row opens its user's profile, or plays its live or video.
 */
public class SearchListAdapter extends RankBaseAdapter<Object> {

    private static final Object TYPE_USER = 1;
    private static final Object TYPE_VIDEO = 2;

    private final Context context;
    private final List<?> users;
    private final List<?> lives;
    private final List<?> videos;

    public SearchListAdapter(Context context, List<?> users, List<?> lives, List<?> videos, String keyword) {
        super(new ArrayList<Object>());
        this.context = context;
        this.users = users;
        this.lives = lives;
        this.videos = videos;
        // A tapped user opens their profile (the marker rows after the users have no name); a
        // tapped live or video plays.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Object item = getDataList().get(position);
                if (item instanceof VideoEntity) {
                    ShareUtils.watchVideo(context, (VideoEntity) item);
                } else if (!TextUtils.isEmpty(((UserEntity) item).getName())) {
                    context.startActivity(new Intent(context, UserCenterActivity.class)
                            .putExtra("extra_user_id", ((UserEntity) item).getName()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        List<Object> rows = getDataList();
        rows.clear();
        rows.addAll(users);
        rows.addAll(lives);
        rows.addAll(videos);
        return rows.size();
    }

    @Override
    public Object getItemViewType(Object item) {
        return item instanceof UserEntity ? TYPE_USER : TYPE_VIDEO;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public ItemBinder getItemView(Object type) {
        if (type == TYPE_USER) {
            return new UserListAdapter.UserItem();
        }
        return new VideoGridAdapter.VideoCardItem(context, R.layout.item_video_list_layout, 1);
    }
}
