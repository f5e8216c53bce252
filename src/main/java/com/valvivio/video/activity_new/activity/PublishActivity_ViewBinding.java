package com.valvivio.video.activity_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.miteto.R;
import com.valvivio.video.view.wheelview.WheelView;

/**
 * Binds PublishActivity's views and routes its clicks to onClick. Each clickable view is kept so
 * unbind can remove its listener.
 */
public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  private View coverView;

  private View titleFunView;

  private View backView;

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onClick'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvCommonTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_fun, "field 'tvTitleFun' and method 'onClick'");
    target.tvTitleFun = Utils.castView(view, R.id.tv_title_fun, "field 'tvTitleFun'", AppCompatTextView.class);
    titleFunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    target.yearView = Utils.findRequiredViewAsType(source, R.id.year, "field 'yearView'", WheelView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.month, "field 'monthView'", WheelView.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayView'", WheelView.class);
    target.hourView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourView'", WheelView.class);
    target.minView = Utils.findRequiredViewAsType(source, R.id.min, "field 'minView'", WheelView.class);
    target.secView = Utils.findRequiredViewAsType(source, R.id.sec, "field 'secView'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onClick'");
    backView = view;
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
    PublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvChange = null;
    target.etTitle = null;
    target.etContent = null;
    target.tvCommonTitle = null;
    target.tvTitleFun = null;
    target.vStatusSpace = null;
    target.yearView = null;
    target.monthView = null;
    target.dayView = null;
    target.hourView = null;
    target.minView = null;
    target.secView = null;

    coverView.setOnClickListener(null);
    coverView = null;
    titleFunView.setOnClickListener(null);
    titleFunView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
