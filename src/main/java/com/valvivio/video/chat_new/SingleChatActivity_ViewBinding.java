/*
 * Looks up the chat screen's title, message input, send buttons, message and extra lists and
 * follow container under one root view, stores them in the activity's fields, and attaches click
 * listeners that forward to the activity's onViewClick. All lookups and wiring happen in the
 * constructor, and a missing or wrongly typed required view throws there. The binding keeps the
 * activity and the five click views so that a single later unbind call can null the activity's
 * fields and detach every listener.
 */
package com.valvivio.video.chat_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.chat_new.SingleChatActivity;

/**
 * Binds SingleChatActivity's views. Five clickable views all route to the same onViewClick.
 */
public class SingleChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private SingleChatActivity target;

  /**
   * This and the next four fields exist only so unbind can reach the click views again. They are
   * set in the constructor and nulled by unbind.
   */
  private View view2131297382;

  private View view2131296474;

  private View view2131296473;

  private View view2131297155;

  private View view2131296596;

  /**
   * Uses the activity's window decor view as the root, so the activity's layout must already be in
   * that window or the required lookups throw.
   */
  @UiThread
  public SingleChatActivity_ViewBinding(SingleChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleChatActivity_ViewBinding(final SingleChatActivity target, View source) {
    this.target = target;

    View view;
    // Views that are both fields and click targets are found once, then cast to the field type. A
    // type mismatch fails here.
    view = Utils.findRequiredView(source, R.id.tv_title_btn, "method 'onViewClick'");
    view2131297382 = view;
    // Clicks go through ButterKnife's debouncing listener, so a rapid repeat click on any of these
    // views can be dropped instead of calling onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so onViewClick has to tell the five sources apart
        // from the view it receives, for example by its id.
        target.onViewClick(p0);
      }
    });
    // Field-only views are found and cast in one step. If the view under tv_title were not a
    // TextView, this would throw with a message naming 'mTvTitle'.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtChatMsg = Utils.findRequiredViewAsType(source, R.id.et_chat_message_content, "field 'mEtChatMsg'", EditText.class);
    target.mFlContentLayout = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContentLayout'", FrameLayout.class);
    target.mRvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_msg_list, "field 'mRvMsgList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_chat_msg_send, "field 'mButtonSend' and method 'onViewClick'");
    target.mButtonSend = Utils.castView(view, R.id.bt_chat_msg_send, "field 'mButtonSend'", ImageView.class);
    // The same view object serves as both the field and the click source, so unbind clears them
    // separately.
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_chat_extra_send, "field 'mIvExtraSend' and method 'onViewClick'");
    target.mIvExtraSend = Utils.castView(view, R.id.bt_chat_extra_send, "field 'mIvExtraSend'", ImageView.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mFlExtra = Utils.findRequiredViewAsType(source, R.id.fl_send_extra_layout, "field 'mFlExtra'", FrameLayout.class);
    target.mRvSendExtraList = Utils.findRequiredViewAsType(source, R.id.rv_msg_extra_list, "field 'mRvSendExtraList'", RecyclerView.class);
    target.mLlFollowContainer = Utils.findRequiredViewAsType(source, R.id.ll_follow_container, "field 'mLlFollowContainer'", LinearLayout.class);
    // The back and follow buttons are click-only, with no field.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClick'");
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_follow_btn, "method 'onViewClick'");
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local before being nulled, so the clearing steps below still reach
    // the activity.
    SingleChatActivity target = this.target;
    // Unbinding is one-shot. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no views after unbinding.
    target.mTvTitle = null;
    target.mEtChatMsg = null;
    target.mFlContentLayout = null;
    target.mRvMsgList = null;
    target.mButtonSend = null;
    target.mIvExtraSend = null;
    target.mFlExtra = null;
    target.mRvSendExtraList = null;
    target.mLlFollowContainer = null;

    // Each stored click target drops its listener, which captured the activity.
    view2131297382.setOnClickListener(null);
    // A second unbind throws at the target check before reaching these calls, so they never run on
    // already-nulled views.
    view2131297382 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
  }
}
