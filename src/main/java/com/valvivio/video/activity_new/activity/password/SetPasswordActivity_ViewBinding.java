/*
 * Connects SetPasswordActivity to its layout. The constructor finds each required view under
 * source, casts it into the matching activity field, and attaches debouncing listeners that send
 * clicks on the top-right text, back arrow, both eye icons and the confirm button to onViewClick.
 * Those five clickable views are also held here so unbind can remove their listeners. unbind
 * clears every field and listener once; calling it again throws IllegalStateException.
 */
package com.valvivio.video.activity_new.activity.password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null state is how a second unbind is caught.
   */
  private SetPasswordActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View titleFunView;
  private View backView;
  private View showConfirmPasswordView;
  private View showPasswordView;
  private View confirmView;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. A missing id or a view of another
    // class fails here, with the quoted field name in the message.
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", TextView.class);
    // Views that are both fields and click targets are found once and then cast, so the listener
    // goes on the same instance the activity holds.
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'commonRight' and method 'onViewClick'");
    target.commonRight = Utils.castView(view, R.id.tv_title_fun, "field 'commonRight'", TextView.class);
    titleFunView = view;
    // Each listener forwards the clicked view so that onViewClick can switch on its id. The
    // debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_common_back, "field 'ic_back' and method 'onViewClick'");
    target.ic_back = Utils.castView(view, R.id.iv_common_back, "field 'ic_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.firstTv = Utils.findRequiredViewAsType(source, R.id.first_set_psd_tv, "field 'firstTv'", TextView.class);
    target.et_psd = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_psd'", EditText.class);
    target.et_psd_agagin = Utils.findRequiredViewAsType(source, R.id.et_input_agagin, "field 'et_psd_agagin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.show_confirm_password_iv, "field 'ic_show_agagin' and method 'onViewClick'");
    target.ic_show_agagin = Utils.castView(view, R.id.show_confirm_password_iv, "field 'ic_show_agagin'", ImageView.class);
    showConfirmPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_password_iv, "field 'ic_show_psd' and method 'onViewClick'");
    target.ic_show_psd = Utils.castView(view, R.id.show_password_iv, "field 'ic_show_psd'", ImageView.class);
    showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
    confirmView = view;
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
    SetPasswordActivity target = this.target;
    // Nulling target before anything else makes a repeated unbind fail fast rather than touch
    // fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.commonTitle = null;
    target.commonRight = null;
    target.ic_back = null;
    target.firstTv = null;
    target.et_psd = null;
    target.et_psd_agagin = null;
    target.ic_show_agagin = null;
    target.ic_show_psd = null;
    target.confirmBtn = null;

    // The listeners capture the activity, so they are removed from the views themselves rather
    // than only dropped from this object.
    titleFunView.setOnClickListener(null);
    titleFunView = null;
    backView.setOnClickListener(null);
    backView = null;
    showConfirmPasswordView.setOnClickListener(null);
    showConfirmPasswordView = null;
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
