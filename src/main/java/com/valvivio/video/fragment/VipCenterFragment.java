/*
 * Shows a grid of VIP noble entries: when the view is created, it reads a node list and the
 * current noble level from the fragment arguments and passes both to a VipNobleAdapter on the
 * grid, so arguments must be set before the view is created.
 */
package com.valvivio.video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miteto.R;
import com.valvivio.video.adapter.VipNobleAdapter;
import com.valvivio.video.base.BaseFragment;
import com.valvivio.video.bean.VipCenterBean;

import java.util.ArrayList;
import java.util.List;

public class VipCenterFragment extends BaseFragment {

    public static String KEY_VIP_TYPE = "VIP_TYPE";
    /**
     * Callers store a Serializable node list under this key and an int level under the next one.
     */
    public static String KEY_VIP_DATA = "VIP_DATA";
    public static String KEY_NOBLE_LEVEL = "NOBLE_LEVEL";

    private GridView gridView;
    private List<VipCenterBean.NobleList.NodesBean> nodes;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_vip_center_layout, null);
        gridView = (GridView) view.findViewById(R.id.vip_gv);
        setupAdapter();
        return view;
    }

    private void setupAdapter() {
        nodes = new ArrayList<>();
        // Bundle.getInt returns 0 when the key is absent.
        int nobleLevel = getArguments().getInt(KEY_NOBLE_LEVEL);
        nodes = (List<VipCenterBean.NobleList.NodesBean>) getArguments().getSerializable(KEY_VIP_DATA);
        gridView.setAdapter(new VipNobleAdapter(getActivity(), nodes, nobleLevel));
    }


}
