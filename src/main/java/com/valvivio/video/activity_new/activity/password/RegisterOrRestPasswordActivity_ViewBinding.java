/*
 * Connects RegisterOrRestPasswordActivity to its layout. The constructor finds each required view
 * under the given source view, stores it in the activity's fields, and sends clicks on six views
 * to the activity's single onViewClick method through debouncing listeners: country code, clear
 * input, next, show password, send code and back. Those clickable views are also kept in this
 * object so that unbind can detach their listeners later. unbind clears every field reference and
 * listener once, and a second call throws IllegalStateException.
 */
package com.valvivio.video.activity_new.activity.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.view.TimeButton;

public class RegisterOrRestPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private RegisterOrRestPasswordActivity target;

  /**
   * These clickable views are held only so that unbind can remove their click listeners; the
   * matching fields on the activity are cleared separately.
   */
  private View countryCodeView;
  private View clearNumberView;
  private View nextView;
  private View showPsdView;
  private View sendSmsView;
  private View backView;

  @UiThread
  public RegisterOrRestPasswordActivity_ViewBinding(RegisterOrRestPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, with the quoted description
    // in its message, so a layout without this view stops construction here.
    target.vStatusSpace = Utils.findRequiredView(source, R.id.v_status_space, "field 'vStatusSpace'");
    // The view is looked up once and then reused for both the typed field and the click listener,
    // so the listener goes on the same instance the activity holds.
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tv_countryCode' and method 'onViewClick'");
    target.tv_countryCode = Utils.castView(view, R.id.tv_country_code, "field 'tv_countryCode'", AppCompatTextView.class);
    countryCodeView = view;
    // The debouncing base class drops rapid repeat clicks. It passes the clicked view on, so
    // onViewClick can switch on its id to tell the six sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_registerPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone_or_email, "field 'et_registerPhone'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_input_phone, "field 'iv_clearNumber' and method 'onViewClick'");
    target.iv_clearNumber = Utils.castView(view, R.id.iv_clear_input_phone, "field 'iv_clearNumber'", AppCompatImageView.class);
    clearNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_verify_code = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", AppCompatButton.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_password, "field 'ic_show_psd' and method 'onViewClick'");
    target.ic_show_psd = Utils.castView(view, R.id.iv_show_password, "field 'ic_show_psd'", AppCompatImageView.class);
    showPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'et_password'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendSms' and method 'onViewClick'");
    target.sendSms = Utils.castView(view, R.id.sendCode, "field 'sendSms'", TimeButton.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'tv_title'", AppCompatTextView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", AppCompatEditText.class);
    target.iv_inviteTag = Utils.findRequiredViewAsType(source, R.id.iv_invite_tag, "field 'iv_inviteTag'", AppCompatImageView.class);
    // The back arrow has no field on the activity, only a click binding, so this object is the
    // only place that keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing, so a second unbind
    // sees null and throws instead of running twice.
    RegisterOrRestPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.tv_countryCode = null;
    target.et_registerPhone = null;
    target.iv_clearNumber = null;
    target.et_verify_code = null;
    target.btn_next = null;
    target.ic_show_psd = null;
    target.et_password = null;
    target.sendSms = null;
    target.tv_title = null;
    target.inviteLayout = null;
    target.et_invite_code = null;
    target.iv_inviteTag = null;

    // The anonymous listeners capture the activity, so they are removed from the views themselves
    // rather than only dropped from this object.
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    clearNumberView.setOnClickListener(null);
    clearNumberView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    showPsdView.setOnClickListener(null);
    showPsdView = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
