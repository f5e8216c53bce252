package com.valvivio.video.activity_new.activity.userInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

/**
 * Binds PulishDynamicActivity's views and routes its clicks to onClick. Each clickable view is
 * kept so unbind can remove its listener.
 */
public class PulishDynamicActivity_ViewBinding implements Unbinder {
  private PulishDynamicActivity target;

  private View publishView;

  private View backView;

  private View takePhotoView;

  private View selectImageView;

  @UiThread
  public PulishDynamicActivity_ViewBinding(final PulishDynamicActivity target, View source) {
    this.target = target;

    View view;
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvTextNumber = Utils.findRequiredViewAsType(source, R.id.tv_text_number, "field 'tvTextNumber'", TextView.class);
    target.mLlImage = Utils.findRequiredView(source, R.id.ll_image, "field 'mLlImage'");
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_take_photo, "method 'onClick'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_iamge, "method 'onClick'");
    selectImageView = view;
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
    PulishDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.btnPublish = null;
    target.etContent = null;
    target.tvTextNumber = null;
    target.mLlImage = null;
    target.rvImage = null;

    publishView.setOnClickListener(null);
    publishView = null;
    backView.setOnClickListener(null);
    backView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    selectImageView.setOnClickListener(null);
    selectImageView = null;
  }
}
