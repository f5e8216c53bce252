package com.valvivio.video.adapter_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.AnchorTaskEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's tasks: title, progress and reward. A finished task whose reward is not taken yet
 * (status 1) has a receive button, reported to the listener with the task type and its e-coins.
 */
public class AnchorTaskAdapter extends RecyclerView.Adapter<AnchorTaskAdapter.TaskHolder> {

    private final Context context;
    private List<AnchorTaskEntity.TaskList> tasks;
    private OnReceiveRewardListener onReceiveRewardListener;

    public interface OnReceiveRewardListener {
        void onReceiveReward(int type, int exchangeEcoin);
    }

    public AnchorTaskAdapter(Context context, List<AnchorTaskEntity.TaskList> tasks) {
        this.context = context;
        this.tasks = tasks == null ? new ArrayList<AnchorTaskEntity.TaskList>() : tasks;
    }

    public void setTaskList(List<AnchorTaskEntity.TaskList> taskList) {
        tasks = taskList == null ? new ArrayList<AnchorTaskEntity.TaskList>() : taskList;
        notifyDataSetChanged();
    }

    public void setOnReceiveRewardListener(OnReceiveRewardListener onReceiveRewardListener) {
        this.onReceiveRewardListener = onReceiveRewardListener;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_text_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        final AnchorTaskEntity.TaskList task = tasks.get(position);
        holder.titleText.setText(task.getTitle());
        holder.progressText.setText(task.getProgress());
        holder.itemView.findViewById(R.id.iv_row_avatar).setVisibility(View.GONE);
        boolean receivable = task.getStatus() == 1;
        holder.rewardButton.setVisibility(View.VISIBLE);
        holder.rewardButton.setText("+" + task.getEcoin());
        holder.rewardButton.setEnabled(receivable);
        holder.rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReceiveRewardListener != null) {
                    onReceiveRewardListener.onReceiveReward(task.getType(), task.getEcoin());
                }
            }
        });
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView progressText;
        final TextView rewardButton;

        TaskHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_row_title);
            progressText = itemView.findViewById(R.id.tv_row_subtitle);
            rewardButton = itemView.findViewById(R.id.tv_row_action);
        }
    }
}
