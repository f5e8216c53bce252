/*
 * Binds ChatSelectImageActivity's views and clicks: the constructor finds the three required
 * views, writes them into the activity's fields, and routes clicks on the back and send views to
 * onViewClick through debouncing listeners. unbind clears those fields and listeners, and may be
 * called only once.
 */
package com.valvivio.video.chat_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class ChatSelectImageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ChatSelectImageActivity target;

  /**
   * Clicked views are kept so unbind can remove their listeners.
   */
  private View view2131297130;

  private View view2131298879;

  @UiThread
  public ChatSelectImageActivity_ViewBinding(ChatSelectImageActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSelectImageActivity_ViewBinding(final ChatSelectImageActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes binding throw instead of leaving a null
    // field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view2131297130 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one press sends one
    // call to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClick'");
    view2131298879 = view;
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
    ChatSelectImageActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvTitle = null;

    view2131297130.setOnClickListener(null);
    view2131297130 = null;
    view2131298879.setOnClickListener(null);
    view2131298879 = null;
  }
}
