package com.valvivio.video.activity_new.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;

/**
 * Binds BindAccountActivity's views and routes its clicks to onViewClick. Each clickable view is
 * kept so unbind can remove its listener.
 */
public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  private View bindWeixinView;

  private View bindWeiboView;

  private View bindQqView;

  private View bindPhoneView;

  private View backView;

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.bind_weixin_tv, "field 'bindWX' and method 'onViewClick'");
    target.bindWX = Utils.castView(view, R.id.bind_weixin_tv, "field 'bindWX'", TextView.class);
    bindWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_weibo_tv, "field 'bindWB' and method 'onViewClick'");
    target.bindWB = Utils.castView(view, R.id.bind_weibo_tv, "field 'bindWB'", TextView.class);
    bindWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_qq_tv, "field 'bindQQ' and method 'onViewClick'");
    target.bindQQ = Utils.castView(view, R.id.bind_qq_tv, "field 'bindQQ'", TextView.class);
    bindQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.phoneBind = Utils.findRequiredViewAsType(source, R.id.bind_phone_number_tv, "field 'phoneBind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_tv, "field 'bindPhone' and method 'onViewClick'");
    target.bindPhone = Utils.castView(view, R.id.bind_phone_tv, "field 'bindPhone'", TextView.class);
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'commonTitle'", AppCompatTextView.class);
    target.mViewWeibo = Utils.findRequiredView(source, R.id.rl_view_weibo, "field 'mViewWeibo'");
    target.mViewWechat = Utils.findRequiredView(source, R.id.rl_view_wechat, "field 'mViewWechat'");
    target.mViewQQ = Utils.findRequiredView(source, R.id.rl_view_qq, "field 'mViewQQ'");
    target.mViewQQLine = Utils.findRequiredView(source, R.id.view_line_qq, "field 'mViewQQLine'");
    target.mViewWechatLine = Utils.findRequiredView(source, R.id.view_line_wechat, "field 'mViewWechatLine'");
    target.tvBind = Utils.findRequiredView(source, R.id.tvBind, "field 'tvBind'");
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    backView = view;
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
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vStatusSpace = null;
    target.bindWX = null;
    target.bindWB = null;
    target.bindQQ = null;
    target.phoneBind = null;
    target.bindPhone = null;
    target.commonTitle = null;
    target.mViewWeibo = null;
    target.mViewWechat = null;
    target.mViewQQ = null;
    target.mViewQQLine = null;
    target.mViewWechatLine = null;
    target.tvBind = null;

    bindWeixinView.setOnClickListener(null);
    bindWeixinView = null;
    bindWeiboView.setOnClickListener(null);
    bindWeiboView = null;
    bindQqView.setOnClickListener(null);
    bindQqView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
