/*
 * Binds the playback list fragment's pager, tab indicator, the indicator's background and its end
 * marker into the fragment, after the parent binding has run, and sends taps on more_top_iv to
 * onClickView. Each lookup throws if its view is missing or has the wrong type. unbind clears
 * these fields, removes the listener and then runs the parent's unbind; calling it twice throws.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.viewpagerindicator.IconPageIndicator;
import com.valvivio.video.view.MyViewPager;

public class VodPlaybackListFragment_ViewBinding extends AbstractBaseRvFragment_ViewBinding {
  private VodPlaybackListFragment target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View viewMoreTop;

  @UiThread
  public VodPlaybackListFragment_ViewBinding(final VodPlaybackListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    target.mIndicatorBkgLL = Utils.findRequiredView(source, R.id.indicator_bkg_ll, "field 'mIndicatorBkgLL'");
    target.mIconPageIndicator = Utils.findRequiredViewAsType(source, R.id.icon_page_indicator, "field 'mIconPageIndicator'", IconPageIndicator.class);
    target.mIndicatorTou = Utils.findRequiredViewAsType(source, R.id.indicator_tou, "field 'mIndicatorTou'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.more_top_iv, "method 'onClickView'");
    viewMoreTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VodPlaybackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicatorBkgLL = null;
    target.mIconPageIndicator = null;
    target.mIndicatorTou = null;

    viewMoreTop.setOnClickListener(null);
    viewMoreTop = null;

    super.unbind();
  }
}
