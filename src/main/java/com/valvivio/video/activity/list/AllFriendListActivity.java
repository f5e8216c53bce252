/*
 * Lists the friends of a user in two chained requests and opens a chat with a friend when tapped.
 * The first request returns a page of up to 20 friend names from nextStart. Those names are joined
 * into one comma-separated string, and a second request turns them into full user entities. The
 * shared friends list and the adapter are updated only in the second callback. A page with no
 * names ends the load at once.
 */
package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.search.SearchUserAdapter;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.user.UserEntityArray;
import com.valvivio.video.bean.user.UserStringArray;
import com.valvivio.video.chat_new.ChatUtil;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AllFriendListActivity extends BaseRvcActivity {
    private SearchUserAdapter adapter;
    private List<UserEntity> friends = new ArrayList<>();
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        setTitle(R.string.friends);

        // Falls back to the id from AppPrefs when the extra is missing or empty.
        userId = getIntent().getStringExtra("extra_user_id");
        if (TextUtils.isEmpty(userId)) {
            userId = AppPrefs.getInstance(this).getName();
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(layoutManager);

        // friends is passed to the adapter as is, so every clear and addAll below changes what the
        // adapter shows, and notifyDataSetChanged has to follow each change.
        adapter = new SearchUserAdapter(friends, SearchUserAdapter.TYPE_FRIEND);
        pullLoadView.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                UserEntity entity = friends.get(position);
                // A chat is opened only for an entry with a non-empty name, because the name is
                // what identifies the chat room.
                if (entity != null && !TextUtils.isEmpty(entity.getName())) {
                    ChatUtil.openChatRoomByNumber(mActivity, entity.getName());
                }
            }
        });


        loadData(false);
    }

    @Override
    protected void loadData(final boolean refresh) {
        super.loadData(refresh);
        LiveApi.getInstance(this).getFriendNames(nextStart, 20, new ResponseCallback<UserStringArray>() {
            @Override
            public void onSuccess(UserStringArray userStringArray) {
                handleUserIds(userStringArray);
            }

            protected void handleUserIds(UserStringArray result) {
                // The names are concatenated with a comma after each one, so the names a and b
                // give "a,b,", trailing comma included. Nothing is appended when there are no
                // names, which keeps ids empty for the check below.
                String ids = "";
                if (result != null) {
                    for (String id : result.getNames()) {
                        ids = ids + id + ",";
                    }
                }
                // nextStart moves forward as soon as the names page arrives, before the user
                // details are fetched, so the offset advances even if the second request fails.
                if (result != null) {
                    nextStart = result.getNext();
                }
                // With no names, the friends list is not cleared, the adapter is only redrawn, and
                // the count from the names response ends the load.
                if (TextUtils.isEmpty(ids)) {
                    adapter.notifyDataSetChanged();
                    onLoadComplete(result == null ? 0 : result.getCount());
                    return;
                }

                // The application instance, not the activity, is given as the context for the
                // second request.
                LiveApi.getInstance(YZBApplication.getInstance()).getUsersByNames(ids, new ResponseCallback<UserEntityArray>() {
                    @Override
                    public void onSuccess(UserEntityArray userEntityArray) {
                        handleUsers(userEntityArray);
                    }

                    protected void handleUsers(UserEntityArray result) {
                        // The second response can arrive after the screen has been closed; in that
                        // case it is dropped without touching the list or the loading state.
                        if (isFinishing()) return;
                        // When refresh is false, the old rows are cleared so this page replaces
                        // them; otherwise the users are appended.
                        if (!refresh) {
                            friends.clear();
                        }
                        if (result != null && result.getUsers().size() > 0) {
                            friends.addAll(result.getUsers());
                        }
                        adapter.notifyDataSetChanged();

                        // Here the completed count comes from the user-details response, not from
                        // the names page.
                        onLoadComplete(result == null ? 0 : result.getCount());
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // An error while resolving the names shows the no-friend toast and ends
                        // the load as an empty page.
                        ToastUtils.show(AllFriendListActivity.this, R.string.no_friend);
                        onLoadComplete(0);
                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.log(message);
                        onLoadError(message);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                Logger.log(message);
                onLoadError(message);
            }
        });

    }
}
