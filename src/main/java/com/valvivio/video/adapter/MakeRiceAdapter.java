/*
 * Lists reward tasks in a ListView and turns each task's id, completion status and reward status
 * into a label and an optional click on its receive button. getView writes the row position into
 * that button's tag, and RiceTaskClickListener reads it back so a subclass's onTaskClick gets the
 * task index. Tasks passed to setTasks appear only after the caller notifies the adapter, because
 * setTasks does not do so itself.
 */
package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.bean.StatusEntity;

import java.util.ArrayList;
import java.util.List;

public class MakeRiceAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount is 0 before setTasks; setTasks replaces it with the caller's list,
     * not a copy.
     */
    private List<StatusEntity> tasks;
    private RiceTaskClickListener listener;

    public MakeRiceAdapter(Context context, RiceTaskClickListener listener) {
        this.context = context;
        tasks = new ArrayList<StatusEntity>();
        this.listener = listener;
    }

    public void setTasks(List<StatusEntity> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers index the task list they passed in rather
        // than using getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RiceTaskViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_make_rice, parent, false);
            holder = new RiceTaskViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.task_name_tv);
            holder.riceView = (TextView) convertView.findViewById(R.id.task_rice_tv);
            holder.receiveView = (TextView) convertView.findViewById(R.id.task_rice_receive_tv);
            convertView.setTag(holder);
        } else {
            holder = (RiceTaskViewHolder) convertView.getTag();
        }

        // Set on every call, not only on inflation, because a recycled row's button would
        // otherwise report the position it had before.
        holder.receiveView.setTag(position);

        StatusEntity statusEntity = tasks.get(position);
        // Ids 1000 and 1001 are drawn as short rows with no reward text or button; all other ids
        // get a full-height white row.
        if (statusEntity.getId() == 1000 || statusEntity.getId() == 1001) {
            holder.riceView.setVisibility(View.GONE);
            holder.receiveView.setVisibility(View.GONE);
            convertView.setBackgroundResource(android.R.color.transparent);

            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            // Heights are raw pixels, as LayoutParams take them: 120 for these rows and 174 for
            // task rows. getLayoutParams is non-null here because the row was inflated against
            // parent.
            layoutParams.height = 120;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            convertView.setLayoutParams(layoutParams);

        } else {
            holder.riceView.setVisibility(View.VISIBLE);
            holder.receiveView.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.color.list_item_white_bg);

            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = 174;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            convertView.setLayoutParams(layoutParams);
        }

        holder.nameView.setText(statusEntity.getTask_name());
        holder.riceView.setText(context.getString(R.string.make_rice_points_count, statusEntity.getReward()));
        // Clears the listener, background and text colour first so a recycled row keeps nothing
        // from the task it showed before; only the clickable branches add them back.
        holder.receiveView.setOnClickListener(null);

        holder.receiveView.setBackgroundResource(android.R.color.transparent);
        holder.receiveView.setTextColor(context.getResources().getColor(R.color.text_common));
        // Complete and reward taken: make_rice_received, no click. Complete and not taken:
        // make_rice_receive, clickable. Incomplete with an id from 2 to 10:
        // make_rice_task_goto_complete, clickable. Any other incomplete id, e.g. 1 or 11:
        // make_rice_task_un_complete with no click.
        if (statusEntity.getComplete_status() == 1) {
            holder.receiveView.setSelected(true);
            if (statusEntity.getReward_status() == 1) {
                holder.receiveView.setText(R.string.make_rice_received);
            } else {
                holder.receiveView.setText(R.string.make_rice_receive);
                holder.receiveView.setOnClickListener(listener);
                holder.receiveView.setTextColor(context.getResources().getColor(R.color.home_page_header_rect_text));
                holder.receiveView.setBackgroundResource(R.drawable.common_button_round_notice_blue_selector);
            }
        } else {
            if (statusEntity.getId() == 3 || statusEntity.getId() == 2 || statusEntity.getId() == 9 || statusEntity.getId() == 8
                    || statusEntity.getId() == 7 || statusEntity.getId() == 5 || statusEntity.getId() == 6 || statusEntity.getId() == 4
                    || statusEntity.getId() == 10) {
                holder.receiveView.setText(R.string.make_rice_task_goto_complete);
                holder.receiveView.setSelected(false);
                holder.receiveView.setOnClickListener(listener);
                holder.receiveView.setBackgroundResource(R.drawable.common_button_round_notice_blue_selector);
            } else {
                holder.receiveView.setText(R.string.make_rice_task_un_complete);
            }
        }
        return convertView;
    }

    protected static class RiceTaskViewHolder {
        TextView nameView;
        TextView riceView;
        TextView receiveView;
    }

    public static abstract class RiceTaskClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Needs the clicked view's tag to be an Integer, which getView sets on receiveView;
            // the unboxed value is the task's index in the list.
            int index = (Integer) v.getTag();
            onTaskClick(index, v);
        }

        public abstract void onTaskClick(int index, View v);
    }
}
