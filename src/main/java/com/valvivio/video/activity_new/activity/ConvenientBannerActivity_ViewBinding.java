/*
 * Connects ConvenientBannerActivity to its layout. The constructor looks up each required view by
 * id and stores it in the activity's fields. It also wires the like, comment and close views to
 * the activity's onViewClick through debouncing listeners. unbind reverses this by clearing the
 * fields and listeners, and it can succeed only once per instance.
 */
package com.valvivio.video.activity_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.Space;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.miteto.R;

public class ConvenientBannerActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private ConvenientBannerActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  private View viewCloseIv;

  private View viewTrendLike;

  private View viewTrendComment;

  @UiThread
  public ConvenientBannerActivity_ViewBinding(final ConvenientBannerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.banner = Utils.findRequiredViewAsType(source, R.id.picture_banner, "field 'banner'", ConvenientBanner.class);
    target.vStatusSpace = Utils.findRequiredViewAsType(source, R.id.v_status_space, "field 'vStatusSpace'", Space.class);
    target.currentNum = Utils.findRequiredViewAsType(source, R.id.currentNum, "field 'currentNum'", AppCompatTextView.class);
    // The like label is both a field and a click source, so it is found once, cast into the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_trend_like, "field 'tvLikes' and method 'onViewClick'");
    target.tvLikes = Utils.castView(view, R.id.tv_trend_like, "field 'tvLikes'", AppCompatTextView.class);
    viewTrendLike = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, then forwards the
    // rest to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trend_comment, "field 'tvComment' and method 'onViewClick'");
    target.tvComment = Utils.castView(view, R.id.tv_trend_comment, "field 'tvComment'", AppCompatTextView.class);
    viewTrendComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The close icon gets only a click listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClick'");
    viewCloseIv = view;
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
    ConvenientBannerActivity target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.vStatusSpace = null;
    target.currentNum = null;
    target.tvLikes = null;
    target.tvComment = null;

    // Listeners are removed so the views no longer reference the activity.
    viewTrendLike.setOnClickListener(null);
    viewTrendLike = null;
    viewTrendComment.setOnClickListener(null);
    viewTrendComment = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
  }
}
