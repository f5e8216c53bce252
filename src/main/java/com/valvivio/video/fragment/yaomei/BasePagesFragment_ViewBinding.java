/*
 * Connects the tab bar and pager fields of a BasePagesFragment to views found by id in a given
 * root view. It fails when either view is absent or of another type, and clears both fields again
 * on unbind.
 */
package com.valvivio.video.fragment.yaomei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;

public class BasePagesFragment_ViewBinding implements Unbinder {
  private BasePagesFragment target;

  @UiThread
  public BasePagesFragment_ViewBinding(BasePagesFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePagesFragment target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
