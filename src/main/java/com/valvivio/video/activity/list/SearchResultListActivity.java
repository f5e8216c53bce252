/*
 * Shows one category of search results (users, live streams or videos) for the keyword that
 * SearchListActivity last stored under extra_contact_name in AppPrefs. The extra_video_type value
 * chooses the adapter in onCreate. In loadData it also decides which paging cursor and total count
 * are taken from each response. Each page comes from LiveApi.searchByType and is added to lists
 * that the adapters hold.
 */
package com.valvivio.video.activity.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.activity.LivePrepareActivity;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter.OnItemClickListener;
import com.valvivio.video.adapter.search.LiveVideoAdapter;
import com.valvivio.video.adapter.search.SearchListAdapter;
import com.valvivio.video.adapter.search.SearchUserAdapter;
import com.valvivio.video.adapter.search.UserSearchAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.SearchInfoEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.bean.video.VideoEntity;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.db.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListActivity extends BaseRvcActivity {
    private static final String TAG = "SearchResultListActivity";
    private String userId;
    private String myUserId;
    private String videoType; // user 搜索用户； live 搜索直播；video 搜索视频
    /**
     * Search keyword sent to the server; the intent extra is read first and then replaced by the
     * value in AppPrefs.
     */
    private String contactName;
    private SearchUserAdapter userAdapter;
    private SearchListAdapter searchAdapter;
    private List<UserEntity> searchUsers = new ArrayList<>();
    private List<UserEntity> userResults = new ArrayList<>();
    private List<VideoEntity> liveResults = new ArrayList<>();
    private List<VideoEntity> videoResults = new ArrayList<>();

    private UserSearchAdapter userCardAdapter;//用户组布局adapter
    private LiveVideoAdapter liveVideoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        setTitle(R.string.search);
        myUserId = AppPrefs.getInstance(this).getName();
        userId = getIntent().getStringExtra("extra_user_id");
        contactName = getIntent().getStringExtra("extra_contact_name");
        // The stored keyword overwrites the intent extra, so the search uses the keyword saved by
        // SearchListActivity's last successful search.
        contactName = AppPrefs.getInstance(this).getString("extra_contact_name");
        videoType = getIntent().getStringExtra("extra_video_type");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        gridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        pullLoadView.getRecyclerView().setLayoutManager(gridLayoutManager);

        userAdapter = new SearchUserAdapter(searchUsers, SearchUserAdapter.MODE_LIST);
        // 搜索adapter
        searchAdapter = new SearchListAdapter(this, userResults, liveResults, videoResults,contactName);

        // 主播列表 adapter
        userCardAdapter = new UserSearchAdapter(this, userResults, "user");

        // 视频、直播 列表 adapter
        if (!TextUtils.isEmpty(videoType) && videoType.equals("live")) {
            // live shows liveResults and video shows videoResults through the same adapter class,
            // which is also given the type string.
            liveVideoAdapter = new LiveVideoAdapter(this, liveResults, "live");
        } else if (!TextUtils.isEmpty(videoType) && videoType.equals("video")) {
            liveVideoAdapter = new LiveVideoAdapter(this, videoResults, "video");
        }
        pullLoadView.getRecyclerView().setLayoutManager(gridLayoutManager);

        // 设置adapter
        if (!TextUtils.isEmpty(videoType) && videoType.equals("user")) {
            // Only user, live and video attach an adapter; any other or missing type leaves the
            // list without one.
            pullLoadView.getRecyclerView().setAdapter(userCardAdapter);
        } else if (!TextUtils.isEmpty(videoType) && videoType.equals("live")) {
            pullLoadView.getRecyclerView().setAdapter(liveVideoAdapter);
        } else if (!TextUtils.isEmpty(videoType) && videoType.equals("video")) {
            pullLoadView.getRecyclerView().setAdapter(liveVideoAdapter);
        }

        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        // The empty view shows a not-found icon and title with no subtitle, and its button opens
        // LivePrepareActivity.
        emptyView.setTitle(getString(R.string.empty_title));
        emptyView.setEmptyIcon(R.drawable.search_icon_wrong);
        emptyView.getSubTitleTextView().setVisibility(View.GONE);
        emptyView.getButtonView().setText(R.string.live_start);
        emptyView.getButtonView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LivePrepareActivity.class));
            }
        });


        // The first page loads as soon as the screen is created.
        loadData(false);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        super.loadData(isRefresh);

        LiveApi apiClient = LiveApi.getInstance(this);
        // Requests a page of 20 for the stored keyword, starting at nextStart.
        apiClient.searchByType(videoType, contactName, nextStart, 20, new ResponseCallback<SearchInfoEntity>() {
            @Override
            public void onSuccess(SearchInfoEntity data) {
                // A null body or a finishing activity ends the callback without calling
                // onLoadComplete.
                if (data == null) {
                    return;
                }


                if (isFinishing()) {
                    return;
                }

                // The next-page cursor comes from the selected category's field, so paging follows
                // only that category; for any other type nextStart is left unchanged.
                if (!TextUtils.isEmpty(videoType) && videoType.equals("user")) {
                    nextStart = data.getUser_next();//分类获得next
                } else if (!TextUtils.isEmpty(videoType) && videoType.equals("live")) {
                    nextStart = data.getLive_next();//分类获得next
                } else if (!TextUtils.isEmpty(videoType) && videoType.equals("video")) {
                    nextStart = data.getVideo_next();//分类获得next

                }

                // When isRefresh is false all three lists are cleared first; when it is true the
                // new page is appended to them.
                if (!isRefresh) {
                    if (userResults != null) {
                        userResults.clear();
                    }

                    if (userResults != null) {
                        liveResults.clear();
                    }

                    if (userResults != null) {
                        videoResults.clear();
                    }

                }

                // Each list takes the response entries only when they are present and non-empty,
                // so a missing list adds nothing.
                if (userResults != null && data.getUsers() != null && data.getUsers().size() > 0) {
                    userResults.addAll(data.getUsers());
                }

                if (liveResults != null && data.getLives() != null && data.getLives().size() > 0) {
                    liveResults.addAll(data.getLives());
                }

                if (videoResults != null && data.getVideos() != null && data.getVideos().size() > 0) {
                    videoResults.addAll(data.getVideos());
                }

                // Only the displayed adapter is notified, and the base class receives that
                // category's total. Example: type video notifies liveVideoAdapter and passes
                // getVideo_count. For any other type nothing is notified and onLoadComplete is not
                // called.
                if (!TextUtils.isEmpty(videoType) && videoType.equals("user")) {

                    userCardAdapter.notifyDataSetChanged();
                    onLoadComplete(data != null ? data.getUser_count() : 0);
                } else if (!TextUtils.isEmpty(videoType) && videoType.equals("live")) {
                    liveVideoAdapter.notifyDataSetChanged();
                    onLoadComplete(data != null ? data.getLive_count() : 0);
                } else if (!TextUtils.isEmpty(videoType) && videoType.equals("video")) {
                    liveVideoAdapter.notifyDataSetChanged();
                    onLoadComplete(data != null ? data.getVideo_count() : 0);
                }
            }

            @Override
            public void onError(String e) {
                // A server-reported error ends loading with a count of 0.
                super.onError(e);
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String e) {
                // A request failure is logged and passed to onLoadError instead of onLoadComplete.
                Logger.log(e);
                onLoadError(e);
            }
        });
    }
}
