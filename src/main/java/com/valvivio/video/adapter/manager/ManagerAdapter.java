package com.valvivio.video.adapter.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.callback.LotusCallback;
import com.lzy.okgo.model.Response;
import com.miteto.R;
import com.valvivio.video.bean.user.UserEntity;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.utils.ShareUtils;

import java.util.List;

/**
 * The anchor's room managers, each with a remove button. A removal the server accepts takes the
 * user off the list and the saved managers, and the count listener hears the new count (or that
 * the list is empty).
 */
public class ManagerAdapter extends BaseAdapter {

    private final List<UserEntity> managers;
    private final Activity activity;
    private OnManagerCountListener onManagerCountListener;

    public interface OnManagerCountListener {
        void onCountChanged(int count);

        void onEmpty();
    }

    public ManagerAdapter(List<UserEntity> managers, Activity activity) {
        this.managers = managers;
        this.activity = activity;
    }

    public void setOnManagerCountListener(OnManagerCountListener onManagerCountListener) {
        this.onManagerCountListener = onManagerCountListener;
    }

    @Override
    public int getCount() {
        return managers.size();
    }

    @Override
    public UserEntity getItem(int position) {
        return managers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_avatar_text_row, parent, false);
        }
        final UserEntity manager = managers.get(position);
        ImageView avatar = convertView.findViewById(R.id.iv_row_avatar);
        Glide.with(activity).load(manager.getLogourl()).placeholder(R.drawable.somebody).into(avatar);
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(manager.getNickname());
        TextView removeButton = convertView.findViewById(R.id.tv_row_action);
        removeButton.setVisibility(View.VISIBLE);
        removeButton.setText(R.string.delete);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeManager(manager);
            }
        });
        return convertView;
    }

    private void removeManager(final UserEntity manager) {
        ApiHelper.modifyData(activity, manager.getName(), "del", new LotusCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (activity.isFinishing()) {
                    return;
                }
                managers.remove(manager);
                ShareUtils.removeManager(manager.getName());
                notifyDataSetChanged();
                if (onManagerCountListener == null) {
                    return;
                }
                if (managers.isEmpty()) {
                    onManagerCountListener.onEmpty();
                } else {
                    onManagerCountListener.onCountChanged(managers.size());
                }
            }
        });
    }
}
