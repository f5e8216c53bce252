/*
 * Shows one category of anchors, chosen by the "extra_key_type" extra ("new", "recommend", "hot"
 * or "city"), as a pull-to-load list. The type decides the title, which parts of the shared
 * AnchorDiscoverEntity response are read, and which of the adapter's four list slots receives the
 * users. Tapping a row opens that user's page. For any other type, no title is set and each load
 * adds no users and completes with a count of 0.
 */
package com.valvivio.video.activity.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.miteto.R;
import com.valvivio.video.adapter.AnchorAdapter;
import com.valvivio.video.base.BaseListActivity;
import com.valvivio.video.bean.AnchorDiscoverEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class AnchorListActivity extends BaseListActivity {
    private String type;
    private AnchorAdapter adapter;
    private List<UserEntity> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("extra_key_type");
        if ("new".equals(type)) {
            setTitle(R.string.discover_anchor_new);
        } else if ("recommend".equals(type)) {
            setTitle(R.string.discover_anchor_recommend);
        } else if ("hot".equals(type)) {
            setTitle(R.string.discover_anchor_hot);
        } else if ("city".equals(type)) {
            setTitle(R.string.discover_anchor_city);
        }
        users = new ArrayList<>();

        setContentView(R.layout.activity_anchor_list);
        // The adapter does not hold the list at construction; it receives users through setUsers
        // in handleResult.
        adapter = new AnchorAdapter(this, 2);
        pullListView.setAdapter(adapter);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ListView positions count header views too, so these are subtracted to index into
                // users. With one header, tapping position 3 reads users.get(2).
                int index = i - pullListView.getRefreshableView().getHeaderViewsCount();
                AvatarLoader.openUserPage(
                        getApplicationContext(),
                        users.get(index).getName());
            }
        });
        loadData(false);
    }

    @Override
    protected void loadData(final boolean refresh) {
        super.loadData(refresh);

        // Only a refresh with a positive nextStart continues from that offset; every other call
        // starts again from 0. So loadData(false) always loads the first page.
        int start = 0;
        if (refresh && nextStart > 0) {
            start = nextStart;
        }
        LiveApi.getInstance(this).getAnchorList(start, 20, type, new ResponseCallback<AnchorDiscoverEntity>() {
            @Override
            public void onSuccess(AnchorDiscoverEntity s) {
                handleResult(s);
            }

            protected void handleResult(AnchorDiscoverEntity result) {
                // A non-refresh load clears the old users before the new page is added, so the
                // first page replaces them.
                if (!refresh) {
                    users.clear();
                }
                int count = 0;
                // Each branch reads the users, the next offset and the total count of the chosen
                // category only. It passes users in the slot that matches that category, and the
                // other three slots are null. The slot order is new, recommend, hot, city.
                if ("new".equals(type)) {
                    users.addAll(result.getNew_users());
                    adapter.setUsers(users, null, null, null);
                    nextStart = result.getNew_next();
                    count = result.getNew_count();
                } else if ("recommend".equals(type)) {
                    users.addAll(result.getRecommend_users());
                    adapter.setUsers(null, users, null, null);
                    nextStart = result.getRecommend_next();
                    count = result.getRecommend_count();
                } else if ("hot".equals(type)) {
                    users.addAll(result.getHot_users());
                    adapter.setUsers(null, null, users, null);
                    nextStart = result.getHot_next();
                    count = result.getHot_count();
                } else if ("city".equals(type)) {
                    users.addAll(result.getCity_users());
                    adapter.setUsers(null, null, null, users);
                    nextStart = result.getCity_next();
                    count = result.getCity_count();
                }
                adapter.notifyDataSetChanged();
                // count stays 0 when type matches none of the branches.
                onLoadComplete(count);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                onLoadComplete(0);
            }

            @Override
            public void onFailure(String message) {
                Logger.log(message);
                onLoadError(message);
            }
        });
    }
}
