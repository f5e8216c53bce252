/*
 * Extends the base fragment binding for PrivateChatFragment. The constructor calls super first, so
 * the inherited views are bound before this class looks up the match group, the empty-state view
 * and the pull-to-load list. The start-matching button routes its clicks to the fragment's
 * onClick, which starts a match. unbind clears only this class's fields and listener, then calls
 * super.unbind to release the base bindings, so it may run only once.
 */
package com.valvivio.video.fragment.version_new;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miteto.R;
import com.valvivio.video.view.recycler.PullToLoadView;

public class PrivateChatFragment_ViewBinding extends AbstractBaseRvFragment_ViewBinding {
  private PrivateChatFragment target;

  private View viewBtnStartMatching;

  @UiThread
  public PrivateChatFragment_ViewBinding(final PrivateChatFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mMatchLayout = Utils.findRequiredViewAsType(source, R.id.fl_match_group, "field 'mMatchLayout'", FrameLayout.class);
    target.mSoloNoData = Utils.findRequiredView(source, R.id.chat_empty_layout, "field 'mSoloNoData'");
    target.mPullToLoadView = Utils.findRequiredViewAsType(source, R.id.pull_load_view, "field 'mPullToLoadView'", PullToLoadView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_matching, "method 'onClick'");
    // Held so unbind can remove the click listener, because the fragment has no field for this
    // button.
    viewBtnStartMatching = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrivateChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMatchLayout = null;
    target.mSoloNoData = null;
    target.mPullToLoadView = null;

    viewBtnStartMatching.setOnClickListener(null);
    viewBtnStartMatching = null;

    // The base unbind runs last, after this class's own references have been cleared.
    super.unbind();
  }
}
