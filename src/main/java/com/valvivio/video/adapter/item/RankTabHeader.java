/*
 * Sets up the day, week and all-time tabs of a rank list header. onBindViews finds the three tabs,
 * takes the Context from the inflated view and attaches tabClickListener to each. onSetViews then
 * labels the tabs and marks the day tab selected, so it needs onBindViews to have run first.
 * bindItem leaves the views as they are, so model updates change nothing.
 */
package com.valvivio.video.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.user.RankUserEntity;

public class RankTabHeader implements ItemBinder {

    private Context context;

    private TextView dayTab;
    private TextView weekTab;
    private TextView allTab;
    /**
     * Holds the tab currently marked selected; onSetViews starts it at the day tab.
     */
    private TextView selectedTab;

    private View.OnClickListener tabClickListener;

    public interface RankTabListener {


    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_header_contribution_tab;
    }

    @Override
    public void onBindViews(View view) {
        // The Context comes from the inflated view, since this class takes none in a constructor.
        context = view.getContext();

        dayTab = (TextView) view.findViewById(R.id.rank_list_day);
        weekTab = (TextView) view.findViewById(R.id.rank_list_week);
        allTab = (TextView) view.findViewById(R.id.rank_list_all);

        dayTab.setOnClickListener(tabClickListener);
        weekTab.setOnClickListener(tabClickListener);
        allTab.setOnClickListener(tabClickListener);
    }

    @Override
    public void onSetViews() {
        dayTab.setText(context.getString(R.string.rank_list_day));
        weekTab.setText(context.getString(R.string.rank_list_week));
        allTab.setText(context.getString(R.string.rank_list_all));

        selectedTab = dayTab;
        selectedTab.setSelected(true);
    }


    @Override
    public void onUpdateViews(Object model, int position) {
        bindItem((RankUserEntity) model, position);
    }

    public void bindItem(RankUserEntity entity, int position) {

    }
}
