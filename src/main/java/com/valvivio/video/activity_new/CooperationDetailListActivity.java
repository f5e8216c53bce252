package com.valvivio.video.activity_new;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.miteto.R;
import com.valvivio.video.adapter.base.recycler.RankBaseAdapter;
import com.valvivio.video.adapter.recycler.UserListAdapter;
import com.valvivio.video.base.BaseRvcActivity;
import com.valvivio.video.bean.CooperationEntity;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.utils.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One business cooperation ("extra_key_co_entity", id in "extra_key_coid"): its title and the
 * users taking part; a row opens the user's page.
 */
public class CooperationDetailListActivity extends BaseRvcActivity {

    private final List<UserEntity> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recycler);
        CooperationEntity cooperation = (CooperationEntity) getIntent().getSerializableExtra("extra_key_co_entity");
        UserListAdapter adapter = new UserListAdapter(users, UserListAdapter.TYPE_FANS);
        pullLoadView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        pullLoadView.getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener(new RankBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AvatarLoader.openUserPage(getApplicationContext(), users.get(position).getName());
            }
        });
        if (cooperation != null) {
            setTitle(cooperation.getTitle());
            if (cooperation.getUsers() != null) {
                users.addAll(cooperation.getUsers());
            }
        }
        adapter.notifyDataSetChanged();
        onDataLoaded(users.size());
    }
}
