/*
 * Binds views from an inflated layout into the home-list fragment's fields, and sends clicks on
 * five views to the fragment's onClickView, after the parent binding class has done its own
 * binding. The constructor runs the parent binding first. It then finds each view by id; a lookup
 * throws if the view is missing or has the wrong type. The views that get click listeners are kept
 * in private fields. unbind clears the fragment's fields, detaches the five listeners and then
 * calls the parent's unbind; a second call throws.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.viewpagerindicator.IconPageIndicator;
import com.valvivio.video.view.MyUserPhoto;
import com.valvivio.video.view.MyViewPager;

public class BaseVodHomeListFragment_ViewBinding extends AbstractBaseRvFragment_ViewBinding {
  /**
   * Held until unbind; null here means the bindings were already cleared, which unbind checks for.
   */
  private BaseVodHomeListFragment target;

  private View viewAdvContent;

  private View viewAdvUserHeadimage;

  private View viewAdvText;

  private View viewMoreTop;

  private View viewAdvMore;

  @UiThread
  public BaseVodHomeListFragment_ViewBinding(final BaseVodHomeListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout, and the
    // quoted text names the field in that error message.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.indicator_bkg_ll_main, "field 'mLinearLayout'", LinearLayout.class);
    // This view is both a field and a click target, so it is found once without a type and then
    // cast. It is also kept in viewAdvContent so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.adv_content_rl, "field 'mRelativeLayoutNotice' and method 'onClickView'");
    target.mRelativeLayoutNotice = Utils.castView(view, R.id.adv_content_rl, "field 'mRelativeLayoutNotice'", RelativeLayout.class);
    viewAdvContent = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one is
    // handled, so rapid taps reach onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adv_user_headimage, "field 'mNoticeUserPhoto' and method 'onClickView'");
    target.mNoticeUserPhoto = Utils.castView(view, R.id.adv_user_headimage, "field 'mNoticeUserPhoto'", MyUserPhoto.class);
    viewAdvUserHeadimage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adv_text_content, "field 'mTvNoticeContent' and method 'onClickView'");
    target.mTvNoticeContent = Utils.castView(view, R.id.adv_text_content, "field 'mTvNoticeContent'", TextView.class);
    viewAdvText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    // Bound as a plain View, so no type check applies to this lookup.
    target.mIndicatorBkgLL = Utils.findRequiredView(source, R.id.indicator_bkg_ll, "field 'mIndicatorBkgLL'");
    target.mIconPageIndicator = Utils.findRequiredViewAsType(source, R.id.icon_page_indicator, "field 'mIconPageIndicator'", IconPageIndicator.class);
    target.mIndicatorTou = Utils.findRequiredViewAsType(source, R.id.indicator_tou, "field 'mIndicatorTou'", ImageView.class);
    // more_top_iv and adv_more_btn have no field in the fragment; they are looked up only to
    // attach the click handler.
    view = Utils.findRequiredView(source, R.id.more_top_iv, "method 'onClickView'");
    viewMoreTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adv_more_btn, "method 'onClickView'");
    viewAdvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseVodHomeListFragment target = this.target;
    // Stops a second unbind from clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.mRelativeLayoutNotice = null;
    target.mNoticeUserPhoto = null;
    target.mTvNoticeContent = null;
    target.mViewPager = null;
    target.mIndicatorBkgLL = null;
    target.mIconPageIndicator = null;
    target.mIndicatorTou = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds a path
    // back to the fragment.
    viewAdvContent.setOnClickListener(null);
    viewAdvContent = null;
    viewAdvUserHeadimage.setOnClickListener(null);
    viewAdvUserHeadimage = null;
    viewAdvText.setOnClickListener(null);
    viewAdvText = null;
    viewMoreTop.setOnClickListener(null);
    viewMoreTop = null;
    viewAdvMore.setOnClickListener(null);
    viewAdvMore = null;

    // The parent unbinds last, after this class has cleared its own fields.
    super.unbind();
  }
}
