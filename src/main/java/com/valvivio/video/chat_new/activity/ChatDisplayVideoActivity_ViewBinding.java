/*
 * Connects ChatDisplayVideoActivity's status view, seek bar and video view fields to its layout
 * and routes back icon clicks to onViewClick. The constructor performs every lookup up front, and
 * unbind clears them together with the click listener.
 */
package com.valvivio.video.chat_new.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.media.sample.widget.media.IjkVideoView;

public class ChatDisplayVideoActivity_ViewBinding implements Unbinder {
  private ChatDisplayVideoActivity target;

  private View iconBackView;

  @UiThread
  public ChatDisplayVideoActivity_ViewBinding(ChatDisplayVideoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set;
    // otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatDisplayVideoActivity_ViewBinding(ChatDisplayVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusView = Utils.findRequiredView(source, R.id.status_view, "field 'mStatusView'");
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_progress, "field 'mSeekBar'", SeekBar.class);
    // The checked cast fails if the layout's view with this id is not an IjkVideoView.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.ijk_player, "field 'mVideoView'", IjkVideoView.class);
    view = Utils.findRequiredView(source, R.id.icon_back, "method 'onViewClick'");
    iconBackView = view;
    // The debouncing listener drops a repeat click in the same frame, so finish runs once per tap.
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
    ChatDisplayVideoActivity target = this.target;
    // A second call throws instead of silently doing nothing, so unbinding twice is caught as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mSeekBar = null;
    // Nulling this field means the activity's null-guarded lifecycle methods skip the player after
    // unbinding.
    target.mVideoView = null;

    // Detaching the listener releases its hold on the activity.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
