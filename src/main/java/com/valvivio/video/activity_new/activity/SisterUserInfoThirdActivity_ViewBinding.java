/*
 * Connects the activity's layout views to its fields and routes taps on the finish, upload, modify
 * and back views to onViewClick through debouncing listeners. The constructor does the binding.
 * unbind undoes it by clearing the fields and detaching each listener, and a second call to unbind
 * throws.
 */
package com.valvivio.video.activity_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class SisterUserInfoThirdActivity_ViewBinding implements Unbinder {
  private SisterUserInfoThirdActivity target;

  /**
   * The four clickable views are kept here so unbind can remove their listeners. The back view has
   * no matching field on the activity.
   */
  private View viewFinish;

  private View viewUpload;

  private View viewModify;

  private View viewBack;

  @UiThread
  public SisterUserInfoThirdActivity_ViewBinding(final SisterUserInfoThirdActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The text argument names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'finishBtn' and method 'onViewClick'");
    target.finishBtn = Utils.castView(view, R.id.btn_finish, "field 'finishBtn'", AppCompatButton.class);
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The header layout and the status spacer are bound as fields only and get no click listener.
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.upload_layout, "field 'headLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClick'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", AppCompatTextView.class);
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tv_modify' and method 'onViewClick'");
    target.tv_modify = Utils.castView(view, R.id.tv_modify, "field 'tv_modify'", AppCompatTextView.class);
    viewModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The back view is looked up only to attach its listener and is not assigned to any activity
    // field.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    viewBack = view;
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
    SisterUserInfoThirdActivity target = this.target;
    // target doubles as the bound flag. It is nulled first, so a repeated call fails here instead
    // of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishBtn = null;
    target.headLayout = null;
    target.tvUpload = null;
    target.vStatusSpace = null;
    target.tv_modify = null;

    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewModify.setOnClickListener(null);
    viewModify = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
