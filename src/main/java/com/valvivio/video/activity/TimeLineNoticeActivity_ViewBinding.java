/*
 * Wires the title back view of TimeLineNoticeActivity: the constructor finds the required
 * tv_title_back view and sends its debounced clicks to onClickView. unbind clears the target and
 * that listener, and a second unbind throws IllegalStateException.
 */
package com.valvivio.video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class TimeLineNoticeActivity_ViewBinding implements Unbinder {
  private TimeLineNoticeActivity target;

  private View view2131298275;

  @UiThread
  public TimeLineNoticeActivity_ViewBinding(final TimeLineNoticeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title_back, "method 'onClickView'");
    view2131298275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes any later unbind fail here instead of touching the cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131298275.setOnClickListener(null);
    view2131298275 = null;
  }
}
