package com.valvivio.video.activity_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvivio.video.view_new.EmptyLayout;

/**
 * Binds TotalContributorRankActivity's views and routes its clicks to onViewClick. Each clickable
 * view is kept so unbind can remove its listener.
 */
public class TotalContributorRankActivity_ViewBinding implements Unbinder {
  private TotalContributorRankActivity target;

  private View spikeCheckView;

  private View backView;

  @UiThread
  public TotalContributorRankActivity_ViewBinding(final TotalContributorRankActivity target, View source) {
    this.target = target;

    View view;
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rl_rank_layout, "field 'rankLayout'", RelativeLayout.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.spikeCheck, "field 'spikeCB' and method 'onViewClick'");
    target.spikeCB = Utils.castView(view, R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
    spikeCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TotalContributorRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayout = null;
    target.mRefreshLayout = null;
    target.mTitleTv = null;
    target.rankLayout = null;
    target.tvRank = null;
    target.tvValue = null;
    target.recyclerView = null;
    target.spikeCB = null;

    spikeCheckView.setOnClickListener(null);
    spikeCheckView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
