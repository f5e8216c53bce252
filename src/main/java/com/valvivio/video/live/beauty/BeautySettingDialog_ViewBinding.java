/*
 * Connects a BeautySettingDialog to its layout: the constructor looks up each view by id in
 * source, casts it to the field's type and stores it in the dialog. The toggle and reset views
 * both forward clicks to target.onViewClick through debouncing listeners. References to those two
 * views are kept so that unbind can detach their listeners, and unbind also clears the dialog's
 * view fields. Construction is marked for the UI thread, and unbind may run only once per binding.
 */
package com.valvivio.video.live.beauty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.miteto.R;

public class BeautySettingDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private BeautySettingDialog target;

  /**
   * Kept only so unbind can remove the click listener it was given.
   */
  private View toggleBeautyView;

  private View resetButtonView;

  /**
   * Each required lookup fails if its id is absent from source or has the wrong type, and the
   * quoted description names the field in the resulting error.
   */
  @UiThread
  public BeautySettingDialog_ViewBinding(final BeautySettingDialog target, View source) {
    this.target = target;

    View view;
    target.tvSkin = Utils.findRequiredViewAsType(source, R.id.tv_skin, "field 'tvSkin'", TextView.class);
    target.seekbarSkin = Utils.findRequiredViewAsType(source, R.id.seekbar_skin, "field 'seekbarSkin'", SeekBar.class);
    target.tvWhite = Utils.findRequiredViewAsType(source, R.id.tv_white, "field 'tvWhite'", TextView.class);
    target.seekbarWhite = Utils.findRequiredViewAsType(source, R.id.seekbar_white, "field 'seekbarWhite'", SeekBar.class);
    target.ivRed = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'ivRed'", ImageView.class);
    target.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    target.seekbarRed = Utils.findRequiredViewAsType(source, R.id.seekbar_red, "field 'seekbarRed'", SeekBar.class);
    target.clBeauty = Utils.findRequiredViewAsType(source, R.id.cl_beauty, "field 'clBeauty'", ConstraintLayout.class);
    target.llBeauty = Utils.findRequiredViewAsType(source, R.id.ll_beauty, "field 'llBeauty'", LinearLayout.class);
    target.rbBase = Utils.findRequiredViewAsType(source, R.id.rb_base, "field 'rbBase'", RadioButton.class);
    target.rbHigh = Utils.findRequiredViewAsType(source, R.id.rb_high, "field 'rbHigh'", RadioButton.class);
    target.rgBeauty = Utils.findRequiredViewAsType(source, R.id.rg_beauty, "field 'rgBeauty'", RadioGroup.class);
    // A single lookup serves both the mCheckedTextView field and the click handler, which is why
    // its description mentions both.
    view = Utils.findRequiredView(source, R.id.ctv_toggle_beauty, "field 'mCheckedTextView' and method 'onViewClick'");
    target.mCheckedTextView = Utils.castView(view, R.id.ctv_toggle_beauty, "field 'mCheckedTextView'", CheckedTextView.class);
    toggleBeautyView = view;
    // The debouncing listener suppresses rapid repeated taps before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both this listener and the reset listener pass the clicked view, so onViewClick tells
        // them apart by the view it receives.
        target.onViewClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTvBeatyPercent = Utils.findRequiredViewAsType(source, R.id.beauty_percent, "field 'mTvBeatyPercent'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.beauty_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mXTabLayout = Utils.findRequiredViewAsType(source, R.id.setting_tablayout, "field 'mXTabLayout'", XTabLayout.class);
    // The reset layout has no field in the dialog, only a click handler, so only its view
    // reference is stored here.
    view = Utils.findRequiredView(source, R.id.ll_button_reset, "method 'onViewClick'");
    resetButtonView = view;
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
    // The target is copied to a local and the field is nulled first, so a second unbind throws
    // IllegalStateException instead of running twice.
    BeautySettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the dialog with no references to its views once the binding
    // is cleared.
    target.tvSkin = null;
    target.seekbarSkin = null;
    target.tvWhite = null;
    target.seekbarWhite = null;
    target.ivRed = null;
    target.tvRed = null;
    target.seekbarRed = null;
    target.clBeauty = null;
    target.llBeauty = null;
    target.rbBase = null;
    target.rbHigh = null;
    target.rgBeauty = null;
    target.mCheckedTextView = null;
    target.mRecyclerView = null;
    target.mViewPager = null;
    target.mTvBeatyPercent = null;
    target.mSeekBar = null;
    target.mXTabLayout = null;

    // The anonymous listeners capture the dialog, so detaching them from the views lets the dialog
    // be released.
    toggleBeautyView.setOnClickListener(null);
    toggleBeautyView = null;
    resetButtonView.setOnClickListener(null);
    resetButtonView = null;
  }
}
