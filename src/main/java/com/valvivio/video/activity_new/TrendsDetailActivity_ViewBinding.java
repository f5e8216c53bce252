/*
 * Binds the detail screen's views into a TrendsDetailActivity and later releases them. The
 * constructor looks up each view by resource id under the given source view and assigns it to a
 * field of the activity, checking its type. It also attaches a click listener to each tappable
 * view, and every listener forwards to the activity's one onViewClick method. The object keeps the
 * activity and the tappable views until unbind() is called. unbind() clears the activity's fields,
 * detaches those listeners and makes the binding unusable.
 */
package com.valvivio.video.activity_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class TrendsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and unbind() treats a null here as
   * "already released".
   */
  private TrendsDetailActivity target;

  /**
   * This and the other view fields below are kept only so unbind() can detach the click listener.
   * The views with no matching activity field, such as the back button, are reachable only through
   * these fields.
   */
  private View viewIvUserLogo;

  private View viewTvDevelop;

  private View viewTvLikes;

  private View viewTvReply;

  private View viewTvFollowState;

  private View viewIvCommonBack;

  @UiThread
  public TrendsDetailActivity_ViewBinding(final TrendsDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes this call throw and stops the binding partway. The description string
    // becomes part of that error, so it names the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.iv_user_logo, "field 'ivUserLogo' and method 'onViewClick'");
    target.ivUserLogo = Utils.castView(view, R.id.iv_user_logo, "field 'ivUserLogo'", RoundedImageView.class);
    viewIvUserLogo = view;
    // The debouncing listener collapses rapid repeat taps into one call. The anonymous class
    // captures target, which is why unbind() must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every tappable view calls this same method, so onViewClick has to tell the views apart
        // by the id of v.
        target.onViewClick(v);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.user_gender_tv, "field 'tvUserGender'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppCompatTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    // Like ivUserLogo, this is looked up untyped first so the same View can be both type-checked
    // into the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_develop, "field 'tvDevelop' and method 'onViewClick'");
    target.tvDevelop = Utils.castView(view, R.id.tv_develop, "field 'tvDevelop'", AppCompatTextView.class);
    viewTvDevelop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", RoundedImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", AppCompatImageView.class);
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_likes, "field 'tvLikes' and method 'onViewClick'");
    target.tvLikes = Utils.castView(view, R.id.tv_likes, "field 'tvLikes'", AppCompatTextView.class);
    viewTvLikes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tvReply' and method 'onViewClick'");
    target.tvReply = Utils.castView(view, R.id.tv_reply, "field 'tvReply'", AppCompatTextView.class);
    viewTvReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", AppCompatImageView.class);
    target.soloStatus = Utils.findRequiredViewAsType(source, R.id.solo_status, "field 'soloStatus'", AppCompatImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title, "field 'tvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_state, "field 'tvFollow' and method 'onViewClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow_state, "field 'tvFollow'", AppCompatTextView.class);
    viewTvFollowState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRefreshView'", SwipeRecyclerView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", AppCompatTextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // The back button is looked up only to hang a listener on it. The activity has no field for
    // it, so the description mentions just the method.
    view = Utils.findRequiredView(source, R.id.iv_common_back, "method 'onViewClick'");
    viewIvCommonBack = view;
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
    TrendsDetailActivity target = this.target;
    // A second unbind() fails here. The check comes before any view field is touched, because
    // those fields are already null after the first call and would otherwise throw a less clear
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views of a layout that is being torn
    // down.
    target.ivUserLogo = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvDevelop = null;
    target.ivThumb = null;
    target.ivVideo = null;
    target.flImage = null;
    target.rvImage = null;
    target.tvLikes = null;
    target.tvReply = null;
    target.ivShare = null;
    target.soloStatus = null;
    target.tvTitle = null;
    target.tvFollow = null;
    target.mRefreshView = null;
    target.tvCommentNum = null;
    target.mRefreshLayout = null;

    // Removing each listener drops the reference from the view back to the activity that the
    // anonymous listener holds.
    viewIvUserLogo.setOnClickListener(null);
    viewIvUserLogo = null;
    viewTvDevelop.setOnClickListener(null);
    viewTvDevelop = null;
    viewTvLikes.setOnClickListener(null);
    viewTvLikes = null;
    viewTvReply.setOnClickListener(null);
    viewTvReply = null;
    viewTvFollowState.setOnClickListener(null);
    viewTvFollowState = null;
    viewIvCommonBack.setOnClickListener(null);
    viewIvCommonBack = null;
  }
}
