/*
 * Connects a MessageFragment to the views inside a given root view by looking each one up by id,
 * so that the fragment's fields point at its title, list, refresh, empty-state and message views.
 * Butter Knife's required lookups throw if an id is missing or the view has the wrong type, so a
 * layout lacking any of these views fails at bind time rather than later. Three image buttons
 * forward their clicks to the fragment's single onClick handler. unbind reverses all of this, and
 * it may be called only once per binding.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.valvivio.video.view_new.EmptyLayout;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Held only so unbind can detach the click listener; the two view fields below exist for the
   * same reason.
   */
  private View viewIvCommonBack;

  private View viewIvTitleFun;

  private View viewIvTitleFriends;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeRecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'ivCommonBack' and method 'onClick'");
    target.ivCommonBack = Utils.castView(view, R.id.iv_common_back, "field 'ivCommonBack'", AppCompatImageView.class);
    viewIvCommonBack = view;
    // The debouncing listener collapses rapid repeat taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_fun, "field 'iv_title_fun' and method 'onClick'");
    target.iv_title_fun = Utils.castView(view, R.id.iv_title_fun, "field 'iv_title_fun'", AppCompatImageView.class);
    viewIvTitleFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.view_space = Utils.findRequiredView(source, R.id.view_space, "field 'view_space'");
    // This view is looked up only to wire its click, so the fragment has no field for it and
    // unbind has no target field to clear.
    view = Utils.findRequiredView(source, R.id.iv_title_friends, "method 'onClick'");
    viewIvTitleFriends = view;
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
    MessageFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.smartRefreshLayout = null;
    target.ivCommonBack = null;
    target.iv_title_fun = null;
    target.tvMessage = null;
    target.view_space = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so the views no
    // longer keep it reachable.
    viewIvCommonBack.setOnClickListener(null);
    viewIvCommonBack = null;
    viewIvTitleFun.setOnClickListener(null);
    viewIvTitleFun = null;
    viewIvTitleFriends.setOnClickListener(null);
    viewIvTitleFriends = null;
  }
}
