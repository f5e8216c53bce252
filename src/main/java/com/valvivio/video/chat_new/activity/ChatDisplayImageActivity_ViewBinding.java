/*
 * Connects ChatDisplayImageActivity's annotated fields to views in its layout and sends clicks on
 * the back icon to onViewClick. The constructor does the lookups, and unbind reverses them exactly
 * once.
 */
package com.valvivio.video.chat_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class ChatDisplayImageActivity_ViewBinding implements Unbinder {
  private ChatDisplayImageActivity target;

  private View iconBackView;

  @UiThread
  public ChatDisplayImageActivity_ViewBinding(ChatDisplayImageActivity target) {
    // Searches the whole window's decor view, so the activity must have set its content view
    // before this runs, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatDisplayImageActivity_ViewBinding(ChatDisplayImageActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    // Besides failing when the id is absent, this also fails if the view is not an ImageView.
    target.mIvContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onViewClick'");
    iconBackView = view;
    // The debouncing listener ignores a repeat click arriving in the same frame, so a double tap
    // cannot call finish twice.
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
    ChatDisplayImageActivity target = this.target;
    // A second unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mIvContent = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
