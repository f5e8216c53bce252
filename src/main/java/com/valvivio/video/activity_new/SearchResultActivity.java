/*
 * Shows search results for one keyword and one category in a paged, pull-to-refresh grid.
 * handleIntent reads the keyword and the category ("1" users, "2" lives, "3" videos) and closes
 * the screen on bad input. initViews sets the page title from that category. setupRecyclerView
 * builds the adapter and a two-column grid that loadData later fills. loadData, given a start
 * offset, posts the search and passes the chosen category's list to the adapter and its paging
 * values to the base callbacks.
 */
package com.valvivio.video.activity_new;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valvivio.video.activity_new.base.BaseRefreshListActivity;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.adapter_new.SearchAdapter;
import com.valvivio.video.bean.SearchInfoEntity;
import com.valvivio.video.bean.search.SearchVideoEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseRefreshListActivity {
    private String keyword;
    private String videoType;
    private SearchAdapter adapter;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        keyword = intent.getStringExtra("extra_contact_name");
        videoType = intent.getStringExtra("extra_video_type");

        // Closes the screen when the keyword is null or empty, or when the category is anything
        // other than "1", "2" or "3". Every later branch keyed on videoType expects one of those
        // three values.
        if (TextUtils.isEmpty(keyword) || (!"1".equals(videoType) && !"2".equals(videoType) && !"3".equals(videoType))) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        if ("1".equals(videoType)) {
            mTitleView.setText(R.string.user);
        } else if ("2".equals(videoType)) {
            mTitleView.setText(R.string.live);
        } else if ("3".equals(videoType)) {
            mTitleView.setText(R.string.video);
        } else {
            mTitleView.setText(R.string.search);
        }
        mEmptyView.setEmptyInfo(R.drawable.ic_no_author, getString(R.string.empty_title));
    }

    @Override
    protected void loadData(final boolean refresh, int start) {
        // The keyword and category are sent as form fields, together with the offset and a fixed
        // page size of 20. tag(this) labels the request with this activity.
        PostRequest request = (PostRequest) OkGo.post(ApiUrls.SEARCH_INFO)
                .tag(this)
                .params("type", videoType, new boolean[0])
                .params("keyWord", keyword, new boolean[0])
                .params("start", String.valueOf(start), new boolean[0])
                .params("count", String.valueOf(20), new boolean[0]);

        request.executeLotus(new LotusCallback<SearchInfoEntity>() {
            @Override
            protected boolean enableErrorToast() {
                return true;
            }

            @Override
            public void onSuccess(Response<SearchInfoEntity> response) {
                SearchInfoEntity entity = response.body();
                // Ignores the response once the screen is closing or when the body did not parse,
                // so the adapter is not touched after finish().
                if (isFinishing() || entity == null) {
                    return;
                }
                if (!refresh) {
                    adapter.clear();
                }
                // Only the list that matches videoType is copied in, and a null list from the
                // server adds nothing. That category's next and count values go to onLoadComplete
                // for paging. An unknown category adds nothing and never calls onLoadComplete.
                List listTmp = new ArrayList<>();
                if ("1".equals(videoType)) {
                    if (entity.getUsers() != null) {
                        listTmp.addAll(entity.getUsers());
                    }
                    adapter.addList(listTmp);
                    onLoadComplete(refresh, entity.getUser_next(), entity.getUser_count());
                } else if ("2".equals(videoType)) {
                    if (entity.getLives() != null) {
                        listTmp.addAll(entity.getLives());
                    }
                    adapter.addList(listTmp);
                    onLoadComplete(refresh, entity.getLive_next(), entity.getLive_count());
                } else if ("3".equals(videoType)) {
                    if (entity.getVideos() != null) {
                        listTmp.addAll(entity.getVideos());
                    }
                    adapter.addList(listTmp);
                    onLoadComplete(refresh, entity.getVideo_next(), entity.getVideo_count());
                }
            }

            @Override
            public void onLotusError(int code, String msg) {
                // Server-side errors and transport errors both report the failure with the same
                // refresh flag. onFinish then ends the loading state in either case.
                super.onLotusError(code, msg);
                onLoadError(refresh);
            }

            @Override
            public void onError(Response<SearchInfoEntity> response) {
                super.onError(response);
                onLoadError(refresh);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinish(refresh);
            }
        });
    }

    @Override
    protected void setupRecyclerView(RecyclerView rvContent) {
        adapter = new SearchAdapter(mActivity, true);
        final GridLayoutManager grid = new GridLayoutManager(mActivity, 2);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Video results take one of the two columns so they pair up side by side, and
                // every other entry spans the full row. For example, the list [user, video, video]
                // lays out as one full-width row followed by one row of two videos.
                Object object = adapter.getList().get(position);
                return object instanceof SearchVideoEntity ? 1 : 2;
            }
        });
        rvContent.setLayoutManager(grid);
        rvContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener<Object>() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object data, int position) {
                // Only video entries open the player, and only when they carry a non-empty vid.
                // Taps on any other entry do nothing here.
                if (data instanceof SearchVideoEntity) {
                    SearchVideoEntity item = (SearchVideoEntity) data;
                    if (!TextUtils.isEmpty(item.getVid())) {
                        ShareUtils.watchVideo(mActivity, item.getVid());
                    }
                }
            }
        });
    }
}
