package com.valvivio.video.fragment.version_new;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvivio.video.activity.list.AllFriendListActivity;
import com.valvivio.video.activity.list.SearchUserListActivity;
import com.valvivio.video.activity_new.activity.NotificationTrendActivity;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.bean.NewMessageGroupEntityArray;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.view_new.EmptyLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: one row per message group with its latest text and unread count; a row
 * opens the group's notices. The title bar leads to the friends list and to finding friends.
 */
public class MessageFragment extends BaseFragment {

    @BindView(R.id.tv_common_title)
    AppCompatTextView tvCommonTitle;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iv_common_back)
    AppCompatImageView ivCommonBack;
    @BindView(R.id.iv_title_fun)
    AppCompatImageView iv_title_fun;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.view_space)
    View view_space;

    private final List<NewMessageGroupEntityArray.MessageEntity> groups = new ArrayList<>();
    private final GroupAdapter adapter = new GroupAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews() {
        tvCommonTitle.setText(R.string.message);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        ApiHelper.getInstance(getContext()).getNewMessageGroups(new ResponseCallback<NewMessageGroupEntityArray>() {
            @Override
            public void onSuccess(NewMessageGroupEntityArray result) {
                if (!isAdded()) {
                    return;
                }
                groups.clear();
                int unread = 0;
                if (result != null && result.getGroups() != null) {
                    groups.addAll(result.getGroups());
                    for (NewMessageGroupEntityArray.MessageEntity group : groups) {
                        unread += group.getUnread();
                    }
                }
                adapter.notifyDataSetChanged();
                tvMessage.setText(unread > 0 ? String.valueOf(unread) : "");
                if (groups.isEmpty()) {
                    emptyLayout.showEmpty();
                } else {
                    emptyLayout.hide();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (isAdded() && groups.isEmpty()) {
                    emptyLayout.showNetworkError();
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    @OnClick({R.id.iv_common_back, R.id.iv_title_fun, R.id.iv_title_friends})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                activity.finish();
                break;
            case R.id.iv_title_fun:
                startActivity(new Intent(activity, SearchUserListActivity.class));
                break;
            case R.id.iv_title_friends:
                Intent intent = new Intent(activity, AllFriendListActivity.class);
                intent.putExtra("extra_user_id", YZBApplication.getCurrentUser().getName());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NewMessageGroupEntityArray.MessageEntity group = groups.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(group.getUnread() > 0
                    ? group.getTitle() + " (" + group.getUnread() + ")" : group.getTitle());
            TextView latestText = (TextView) holder.itemView.findViewById(android.R.id.text2);
            latestText.setText(group.getLastest_content() != null && group.getLastest_content().getData() != null
                    ? group.getLastest_content().getData().getText() : "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NotificationTrendActivity.class);
                    intent.putExtra("extra_message_group_id", (long) group.getType());
                    intent.putExtra("extra_message_group_name", group.getTitle());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }
    }
}
