/*
 * Binds SisterRankActivity's views by id when the binding is constructed and routes clicks on the
 * back icon to target.onClick. unbind undoes all of this and can succeed only once per instance.
 */
package com.valvivio.video.sister;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;

public class SisterRankActivity_ViewBinding implements Unbinder {
  private SisterRankActivity target;

  private View viewIvBack;

  @UiThread
  public SisterRankActivity_ViewBinding(final SisterRankActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.spaceStatus = Utils.findRequiredView(source, R.id.space_status, "field 'spaceStatus'");
    // The iv_back view is kept in viewIvBack so that unbind can later remove its click listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores rapid repeat taps before forwarding a click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SisterRankActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing, because target is nulled on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.spaceStatus = null;
    target.ivBack = null;

    // Removing the listener drops the anonymous listener's reference to the activity along with
    // the view reference.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
