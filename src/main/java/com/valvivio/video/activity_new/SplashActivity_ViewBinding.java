/*
 * Binds the splash screen's views from a source view into fields of a SplashActivity and sends
 * clicks on the jump-over text to its onViewClick method. Unbind later clears those fields and the
 * click listener, so the constructor must run first and unbind only once.
 */
package com.valvivio.video.activity_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View jumpOverView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing or the view has the wrong type, and the
    // quoted text names the field in the error.
    target.mRlDynamicLayout = Utils.findRequiredViewAsType(source, R.id.splash_dynamic_rl, "field 'mRlDynamicLayout'", RelativeLayout.class);
    target.mIvSplashScreen = Utils.findRequiredViewAsType(source, R.id.splash_screen_iv, "field 'mIvSplashScreen'", ImageView.class);
    target.mTvSplashTime = Utils.findRequiredViewAsType(source, R.id.splash_timer_tv, "field 'mTvSplashTime'", TextView.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    // This view is kept in jumpOverView so unbind can detach its listener.
    View view = Utils.findRequiredView(source, R.id.splash_jump_over_tv, "field 'mTvSplashJumpOver' and method 'onViewClick'");
    target.mTvSplashJumpOver = Utils.castView(view, R.id.splash_jump_over_tv, "field 'mTvSplashJumpOver'", TextView.class);
    jumpOverView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.mFlSplash = Utils.findRequiredView(source, R.id.fl_splash, "field 'mFlSplash'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlDynamicLayout = null;
    target.mIvSplashScreen = null;
    target.mTvSplashTime = null;
    target.mIvLogo = null;
    target.mTvSplashJumpOver = null;
    target.mFlSplash = null;

    // Removing the listener drops the anonymous listener's reference to target.
    jumpOverView.setOnClickListener(null);
    jumpOverView = null;
  }
}
