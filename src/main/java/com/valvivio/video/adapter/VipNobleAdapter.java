package com.valvivio.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.bean.VipCenterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The privileges of the noble levels as a grid, icon and name each. The privileges the user's
 * noble level already has show as owned, the others faded.
 */
public class VipNobleAdapter extends BaseAdapter {

    private final Context context;
    private final List<VipCenterBean.NobleList.NodesBean> nodes;
    private final int nobleLevel;

    public VipNobleAdapter(Context context, List<VipCenterBean.NobleList.NodesBean> nodes, int nobleLevel) {
        this.context = context;
        this.nodes = nodes == null ? new ArrayList<VipCenterBean.NobleList.NodesBean>() : nodes;
        this.nobleLevel = nobleLevel;
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public VipCenterBean.NobleList.NodesBean getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_text_cell, parent, false);
        }
        VipCenterBean.NobleList.NodesBean node = nodes.get(position);
        ImageView icon = convertView.findViewById(R.id.iv_cell_icon);
        TextView nameText = convertView.findViewById(R.id.tv_cell_text);
        Glide.with(context).load(node.getIcon()).into(icon);
        nameText.setText(node.getName());
        convertView.setAlpha(nobleLevel >= node.getLevel() ? 1f : 0.4f);
        return convertView;
    }
}
