/*
 * Fills SelectPersonalImageActivity's refresh layout, recycler view and empty layout fields from
 * the given root view. It also routes clicks on the back and complete views to onViewClick through
 * debouncing listeners. unbind reverses all of it: it nulls the fields, removes both listeners and
 * throws if called twice.
 */
package com.valvivio.video.activity.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.view_new.EmptyLayout;

public class SelectPersonalImageActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value here marks the bindings as already cleared.
   */
  private SelectPersonalImageActivity target;

  /**
   * Holds the complete button so unbind can remove its listener.
   */
  private View view2131296527;

  /**
   * Holds the back view so unbind can remove its listener.
   */
  private View view2131297130;

  @UiThread
  public SelectPersonalImageActivity_ViewBinding(final SelectPersonalImageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the view is missing or has the wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view2131297130 = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_complete, "method 'onViewClick'");
    view2131296527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPersonalImageActivity target = this.target;
    // A second unbind throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;

    view2131297130.setOnClickListener(null);
    view2131297130 = null;
    view2131296527.setOnClickListener(null);
    view2131296527 = null;
  }
}
