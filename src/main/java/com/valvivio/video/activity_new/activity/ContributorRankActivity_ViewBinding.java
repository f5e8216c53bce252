/*
 * Connects ContributorRankActivity's annotated fields and click handler to the views under a root
 * view. The constructor looks up each id and stores each view in the activity's fields. It
 * attaches click listeners to six ids, and each of them forwards the click to onViewClick. unbind
 * sets the activity's fields to null, removes the listeners and lets go of the views it held; once
 * it has run, calling it again throws IllegalStateException.
 */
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
 * These six view fields are kept only so unbind can remove the listeners attached to them.
 */
public class ContributorRankActivity_ViewBinding implements Unbinder {
  private ContributorRankActivity target;

  private View spikeCheckView;

  private View titleFunView;

  private View tab0View;

  private View tab1View;

  private View tab2View;

  private View backView;

  @UiThread
  public ContributorRankActivity_ViewBinding(final ContributorRankActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
    // The spike checkbox is looked up once and used both as a field and as a click source; the
    // description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.spikeCheck, "field 'spikeCB' and method 'onViewClick'");
    target.spikeCB = Utils.castView(view, R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
    spikeCheckView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.dayTab = Utils.findRequiredViewAsType(source, R.id.tab_day, "field 'dayTab'", AppCompatTextView.class);
    target.weekTab = Utils.findRequiredViewAsType(source, R.id.tab_week, "field 'weekTab'", AppCompatTextView.class);
    target.yearTab = Utils.findRequiredViewAsType(source, R.id.tab_year, "field 'yearTab'", AppCompatTextView.class);
    target.dayView = Utils.findRequiredView(source, R.id.index_0, "field 'dayView'");
    target.weekView = Utils.findRequiredView(source, R.id.index_1, "field 'weekView'");
    target.yearView = Utils.findRequiredView(source, R.id.index_2, "field 'yearView'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'mRightTv' and method 'onViewClick'");
    target.mRightTv = Utils.castView(view, R.id.tv_title_fun, "field 'mRightTv'", TextView.class);
    titleFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rl_rank_layout, "field 'rankLayout'", RelativeLayout.class);
    // tab_0, tab_1, tab_2 and iv_common_back have no field in the activity; the binding keeps them
    // only so their listeners can be cleared.
    view = Utils.findRequiredView(source, R.id.tab_0, "method 'onViewClick'");
    tab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'onViewClick'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "method 'onViewClick'");
    tab2View = view;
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
    ContributorRankActivity target = this.target;
    // target is cleared before any other work, so a second call to unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.tvRank = null;
    target.tvValue = null;
    target.spikeCB = null;
    target.dayTab = null;
    target.weekTab = null;
    target.yearTab = null;
    target.dayView = null;
    target.weekView = null;
    target.yearView = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.rankLayout = null;

    // Removing the listeners means these views no longer refer to the activity through the
    // forwarding listeners.
    spikeCheckView.setOnClickListener(null);
    spikeCheckView = null;
    titleFunView.setOnClickListener(null);
    titleFunView = null;
    tab0View.setOnClickListener(null);
    tab0View = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
