/*
 * Connects SisterHomeMainFragment to its layout. The constructor looks up the tab layout and the
 * more button into the fragment's fields, and routes clicks on the more and search buttons to its
 * onClick through debouncing listeners. unbind clears those fields and listeners, then calls the
 * parent unbind. A second call throws IllegalStateException because target is already null.
 */
package com.valvivio.video.fragment.version_new.sister;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;
import com.valvivio.video.activity_new.base.BaseRefreshListFragment_ViewBinding;

public class SisterHomeMainFragment_ViewBinding extends BaseRefreshListFragment_ViewBinding {
  private SisterHomeMainFragment target;

  /**
   * The clicked views are kept here so unbind can remove their listeners; the search button has no
   * fragment field.
   */
  private View viewHomeMore;

  private View viewHomeSearch;

  @UiThread
  public SisterHomeMainFragment_ViewBinding(final SisterHomeMainFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.homeTablayout = Utils.findRequiredViewAsType(source, R.id.home_tablayout, "field 'homeTablayout'", XTabLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_home_more, "field 'ivHomeMore' and method 'onClick'");
    target.ivHomeMore = view;
    viewHomeMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_search, "method 'onClick'");
    viewHomeSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SisterHomeMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTablayout = null;
    target.ivHomeMore = null;

    viewHomeMore.setOnClickListener(null);
    viewHomeMore = null;
    viewHomeSearch.setOnClickListener(null);
    viewHomeSearch = null;

    super.unbind();
  }
}
