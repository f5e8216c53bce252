/*
 * Connects a NewUserInfoFirstActivity to the views of its inflated layout. The constructor looks
 * up each view by id under source and stores it in the activity's fields. It also wires the
 * clickable views to the activity's single onViewClick handler through a debouncing listener.
 * Those clickable views are kept in this object's own fields so that unbind can detach their
 * listeners later. unbind may run once per instance; a second call throws because target has
 * already been cleared.
 */
package com.valvivio.video.activity_new.activity.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class NewUserInfoFirstActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is what marks the bindings as already released.
   */
  private NewUserInfoFirstActivity target;

  /**
   * Held only so unbind can remove the click listener; the same goes for the other four view
   * fields below.
   */
  private View maleItemView;

  private View femaleItemView;

  private View birthdayView;

  private View nextButtonView;

  private View backButtonView;

  @UiThread
  public NewUserInfoFirstActivity_ViewBinding(NewUserInfoFirstActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from source, quoting the description string in
    // the message, so a layout that lacks one of these views fails here rather than later with a
    // null field.
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_input_nick, "field 'etNick'", AppCompatEditText.class);
    // findRequiredView followed by castView lets one reference serve both as the activity's typed
    // field and as the click source kept in maleItemView.
    view = Utils.findRequiredView(source, R.id.male_item, "field 'maleItem' and method 'onViewClick'");
    target.maleItem = Utils.castView(view, R.id.male_item, "field 'maleItem'", FrameLayout.class);
    maleItemView = view;
    // The debouncing listener ignores clicks that follow too closely, so a fast double tap gives
    // one onViewClick call; all five listeners share that handler, which tells the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.maleChoice = Utils.findRequiredViewAsType(source, R.id.male_choice, "field 'maleChoice'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.female_item, "field 'femaleItem' and method 'onViewClick'");
    target.femaleItem = Utils.castView(view, R.id.female_item, "field 'femaleItem'", FrameLayout.class);
    femaleItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.femaleChoice = Utils.findRequiredViewAsType(source, R.id.female_choice, "field 'femaleChoice'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday' and method 'onViewClick'");
    target.tv_birthday = Utils.castView(view, R.id.tv_birthday, "field 'tv_birthday'", AppCompatEditText.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onViewClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", AppCompatButton.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    // The back button has no field in the activity and is bound only for its click, which is why
    // unbind clears its listener but has no target field to null for it.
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
    NewUserInfoFirstActivity target = this.target;
    // Guards against calling unbind twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNick = null;
    target.maleItem = null;
    target.maleChoice = null;
    target.femaleItem = null;
    target.femaleChoice = null;
    target.tv_birthday = null;
    target.nextBtn = null;
    target.vStatusSpace = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity reachable through its views.
    maleItemView.setOnClickListener(null);
    maleItemView = null;
    femaleItemView.setOnClickListener(null);
    femaleItemView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
