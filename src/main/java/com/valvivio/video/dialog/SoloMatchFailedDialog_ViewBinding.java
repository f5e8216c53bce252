/*
 * Attaches debouncing click listeners to btn_cancel and btn_suxbmit, and both pass their clicks to
 * SoloMatchFailedDialog.onClick; no fields are assigned on the dialog. unbind removes both
 * listeners and throws if it runs a second time.
 */
package com.valvivio.video.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class SoloMatchFailedDialog_ViewBinding implements Unbinder {
  private SoloMatchFailedDialog target;

  /**
   * These fields are kept only so unbind can detach the listeners from the buttons.
   */
  private View viewCancel;

  private View viewSubmit;

  @UiThread
  public SoloMatchFailedDialog_ViewBinding(SoloMatchFailedDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_suxbmit, "method 'onClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoloMatchFailedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail with IllegalStateException.
    this.target = null;


    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
