/*
 * Butter Knife binding for BaseMainFragment. The constructor finds each required view in the
 * inflated root by id and assigns it to the matching field, throwing if a view is missing or has
 * the wrong type. It also attaches a debouncing click listener to tab_bar_search_btn that forwards
 * to onClickView, and it keeps that view so unbind can detach the listener. unbind sets every
 * bound field back to null.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;
import com.viewpagerindicator.TitlePageIndicator;
import com.valvivio.video.view.GuideTipView;
import com.valvivio.video.view.indicator.MagicIndicator;

public class BaseMainFragment_ViewBinding implements Unbinder {
  private BaseMainFragment target;

  /**
   * Held only so unbind can remove the click listener, which keeps a reference to the fragment.
   */
  private View viewSearchBtn;

  @UiThread
  public BaseMainFragment_ViewBinding(final BaseMainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.person_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitlePageIndicator = Utils.findRequiredViewAsType(source, R.id.person_indicator, "field 'mTitlePageIndicator'", TitlePageIndicator.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mHomePageTitleBkgRl = Utils.findRequiredView(source, R.id.home_page_title_bkg_rl, "field 'mHomePageTitleBkgRl'");
    target.guideTipView = Utils.findRequiredViewAsType(source, R.id.tip_viewHead, "field 'guideTipView'", GuideTipView.class);
    target.mTvTItle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTvTItle'", TextView.class);
    target.mMagicLayout = Utils.findRequiredView(source, R.id.magic_indicator_layout, "field 'mMagicLayout'");
    target.viewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.xTablayout, "field 'mTablayout'", XTabLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.iv_home_search, "field 'mSearchView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tab_bar_search_btn, "method 'onClickView'");
    viewSearchBtn = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so rapid taps open search once.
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
    BaseMainFragment target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTitlePageIndicator = null;
    target.mMagicIndicator = null;
    target.mHomePageTitleBkgRl = null;
    target.guideTipView = null;
    target.mTvTItle = null;
    target.mMagicLayout = null;
    target.viewSpace = null;
    target.mTablayout = null;
    target.mSearchView = null;

    // Detaching the listener drops its reference to the fragment.
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}
