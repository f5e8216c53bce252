/*
 * Connects ChatSelectVideoActivity's annotated fields and click handler to its layout. The
 * constructor looks up the refresh layout, the recycler view and the title, and wires the back and
 * send views to onViewClick through debouncing listeners. unbind undoes all of this.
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

public class ChatSelectVideoActivity_ViewBinding implements Unbinder {
  private ChatSelectVideoActivity target;

  private View view2131297130;

  private View view2131298879;

  @UiThread
  public ChatSelectVideoActivity_ViewBinding(ChatSelectVideoActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSelectVideoActivity_ViewBinding(final ChatSelectVideoActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted field, if the view is missing or has another
    // type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view2131297130 = view;
    // The debouncing listener ignores clicks that arrive in quick succession before passing one on
    // to onViewClick.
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
    ChatSelectVideoActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvTitle = null;

    // The listeners are removed so the views no longer hold a reference to the activity.
    view2131297130.setOnClickListener(null);
    view2131297130 = null;
    view2131298879.setOnClickListener(null);
    view2131298879 = null;
  }
}
