/*
 * Connects RiceRollContributorListDialog's annotated fields to the views found in source and sends
 * clicks on eight views to its onClick. For a dialog, ButterKnife.bind passes the window's decor
 * view as source. unbind undoes all of this once: it clears the fields, removes the listeners and
 * drops its own references.
 */
package com.valvivio.video.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.view.recycler.PullToLoadView;

public class RiceRollContributorListDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private RiceRollContributorListDialog target;

  /**
   * These fields keep each clicked view so unbind can detach its listener, including the tab,
   * total and back views, which have no field in the dialog.
   */
  private View viewLandscape;

  private View viewPortrait;

  private View viewTab1;

  private View viewTab0;

  private View viewTab2;

  private View viewTotalRank;

  private View viewSpikeCheck;

  private View viewBackRank;

  @UiThread
  public RiceRollContributorListDialog_ViewBinding(RiceRollContributorListDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_landscape, "field 'mViewLandscape' and method 'onClick'");
    target.mViewLandscape = view;
    viewLandscape = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_portrait, "field 'mViewPortrait' and method 'onClick'");
    target.mViewPortrait = view;
    viewPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTab_0 = Utils.findRequiredViewAsType(source, R.id.tab_text_0, "field 'mTvTab_0'", TextView.class);
    target.mTvTab_1 = Utils.findRequiredViewAsType(source, R.id.tab_text_1, "field 'mTvTab_1'", TextView.class);
    target.mTvTab_2 = Utils.findRequiredViewAsType(source, R.id.tab_text_2, "field 'mTvTab_2'", TextView.class);
    target.mViewIndex_0 = Utils.findRequiredView(source, R.id.index_0, "field 'mViewIndex_0'");
    target.mViewIndex_1 = Utils.findRequiredView(source, R.id.index_1, "field 'mViewIndex_1'");
    target.mViewIndex_2 = Utils.findRequiredView(source, R.id.index_2, "field 'mViewIndex_2'");
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pulltoloadview, "field 'mPullToLoadView'", PullToLoadView.class);
    target.mRlRank = Utils.findRequiredView(source, R.id.rl_rank_layout, "field 'mRlRank'");
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_contributor_rank, "field 'tvRank'", AppCompatTextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_contributor_value, "field 'tvValue'", AppCompatTextView.class);
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'totalLayout'", RelativeLayout.class);
    target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rank_layout, "field 'rankLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.spikeCheck, "field 'spikeCB' and method 'onClick'");
    // castView checks that the spikeCheck view is an AppCompatCheckBox before it is assigned.
    target.spikeCB = Utils.castView(view, R.id.spikeCheck, "field 'spikeCB'", AppCompatCheckBox.class);
    viewSpikeCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab views get only a click listener and are not stored on the dialog.
    view = Utils.findRequiredView(source, R.id.tab_0, "method 'onClick'");
    viewTab0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_1, "method 'onClick'");
    viewTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "method 'onClick'");
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.total_rank, "method 'onClick'");
    viewTotalRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_rank_tv, "method 'onClick'");
    viewBackRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RiceRollContributorListDialog target = this.target;
    // A second call fails here, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so the bindings count as released from this
    // point on.
    this.target = null;

    target.mViewLandscape = null;
    target.mViewPortrait = null;
    target.mTvTab_0 = null;
    target.mTvTab_1 = null;
    target.mTvTab_2 = null;
    target.mViewIndex_0 = null;
    target.mViewIndex_1 = null;
    target.mViewIndex_2 = null;
    target.mPullToLoadView = null;
    target.mRlRank = null;
    target.tvRank = null;
    target.tvValue = null;
    target.totalLayout = null;
    target.rankLayout = null;
    target.spikeCB = null;

    // Removing the listeners stops the views' references to these listeners, which call
    // target.onClick.
    viewLandscape.setOnClickListener(null);
    viewLandscape = null;
    viewPortrait.setOnClickListener(null);
    viewPortrait = null;
    viewSpikeCheck.setOnClickListener(null);
    viewSpikeCheck = null;
    viewTab0.setOnClickListener(null);
    viewTab0 = null;
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewTotalRank.setOnClickListener(null);
    viewTotalRank = null;
    viewBackRank.setOnClickListener(null);
    viewBackRank = null;
  }
}
