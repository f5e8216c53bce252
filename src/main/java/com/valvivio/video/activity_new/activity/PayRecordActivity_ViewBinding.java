/*
 * Connects PayRecordActivity to its layout. The constructor looks up seven required views in
 * source and assigns them to the activity's fields. It also gives the back icon a debounced
 * listener that calls onViewClick. PayRecordActivity's onCreate uses these fields right after
 * setContentView, so they can be used only after this constructor has run. unbind may run only
 * once; it nulls the fields and removes the listener.
 */
package com.valvivio.video.activity_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view.EmptyView;

public class PayRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to detect a second call.
   */
  private PayRecordActivity target;

  private View backView;

  @UiThread
  public PayRecordActivity_ViewBinding(final PayRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with the id or, for the typed lookups, if the view
    // is of another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mTotalAmountTv = Utils.findRequiredViewAsType(source, R.id.total_amount_tv, "field 'mTotalAmountTv'", TextView.class);
    target.mTotalMoneyTv = Utils.findRequiredViewAsType(source, R.id.total_amount_money_tv, "field 'mTotalMoneyTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    // Looked up as a plain View with no class check, matching the field's View type.
    target.mTotalView = Utils.findRequiredView(source, R.id.amount_total_ll, "field 'mTotalView'");
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
    // Ignores repeated clicks until its posted re-enable runs, so a quick double tap on back calls
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRecordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTotalAmountTv = null;
    target.mTotalMoneyTv = null;
    target.mEmptyView = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;
    target.mTotalView = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
