/*
 * Binds NewUserInfoSecondActivity's fields to the views of its layout. Each id is looked up under
 * source, cast to the field's type and stored in the activity. Every clickable view gets a
 * debouncing listener that forwards to onViewClick. Views with listeners are also kept here, so
 * unbind can detach them after nulling the activity's fields; a second unbind call throws.
 */
package com.valvivio.video.activity_new.activity.password;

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

public class NewUserInfoSecondActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private NewUserInfoSecondActivity target;

  /**
   * This and the other view fields are kept only so unbind can clear their click listeners.
   */
  private View finishButtonView;

  private View uploadView;

  private View skipView;

  private View modifyView;

  private View backButtonView;

  @UiThread
  public NewUserInfoSecondActivity_ViewBinding(NewUserInfoSecondActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btn_finish is missing, naming the field and the method in the message. The same
    // reference becomes both finishBtn and finishButtonView.
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'finishBtn' and method 'onViewClick'");
    target.finishBtn = Utils.castView(view, R.id.btn_finish, "field 'finishBtn'", AppCompatButton.class);
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // upload_layout is bound only as a field with no listener, matching its absence from the
    // activity's @OnClick id list.
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.upload_layout, "field 'headLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClick'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", AppCompatTextView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_title_fun is the title action that the activity relabels and routes to registration.
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'tvSkip' and method 'onViewClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_title_fun, "field 'tvSkip'", AppCompatTextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tv_modify' and method 'onViewClick'");
    target.tv_modify = Utils.castView(view, R.id.tv_modify, "field 'tv_modify'", AppCompatTextView.class);
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back button is bound for its click only and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserInfoSecondActivity target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishBtn = null;
    target.headLayout = null;
    target.tvUpload = null;
    target.tvSkip = null;
    target.vStatusSpace = null;
    target.tv_modify = null;

    // Detaching the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
